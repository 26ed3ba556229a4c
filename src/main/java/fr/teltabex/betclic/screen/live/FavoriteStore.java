package fr.teltabex.betclic.screen.live;

import android.os.Environment;
import android.util.SparseArray;

import com.fenrero.android.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteStore
{
    private static final SparseArray<FavoriteStore> instances = new SparseArray<FavoriteStore>();

    private HashMap<Integer, ArrayList<String>> favorites = new HashMap<Integer, ArrayList<String>>();
    private final int type;
    private final List<FavoriteChangeListener> listeners;

    public static FavoriteStore getInstance(int type)
    {
        FavoriteStore favoriteStore = instances.get(type);
        if (favoriteStore == null)
        {
            switch (type)
            {
                case 0:
                case 1:
                    favoriteStore = new FavoriteStore(type);
                    instances.put(type, favoriteStore);
                    break;
            }
        }
        return favoriteStore;
    }

    private FavoriteStore(int type)
    {
        this.type = type;
        listeners = new ArrayList<FavoriteChangeListener>();
        load();
    }

    private String getFileName()
    {
        return String.format("favorite%d", type);
    }

    @SuppressWarnings("unchecked")
    private void load()
    {
        try
        {
            String filename = getFileName();
            File file = new File(Environment.getExternalStorageDirectory(), filename);

            if (file.exists())
            {
                FileInputStream fis = new FileInputStream(file);
                ObjectInputStream ois = new ObjectInputStream(fis)
                {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
                    {
                        String name = desc.getName();
                        if (!name.equals("java.util.HashMap") && !name.equals("java.util.ArrayList")
                                && !name.equals("java.lang.Integer") && !name.equals("java.lang.Number"))
                        {
                            throw new InvalidClassException(name, "Unexpected class");
                        }
                        return super.resolveClass(desc);
                    }

                    @Override
                    protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
                    {
                        throw new InvalidClassException("Unexpected proxy class");
                    }
                };

                Object obj = ois.readObject();
                if (isValidFavorites(obj))
                {
                    favorites = (HashMap<Integer, ArrayList<String>>) obj;
                }
                ois.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    private static boolean isValidFavorites(Object obj)
    {
        if (!(obj instanceof HashMap))
        {
            return false;
        }
        for (Map.Entry<?, ?> entry : ((HashMap<?, ?>) obj).entrySet())
        {
            if (!(entry.getKey() instanceof Integer) || !(entry.getValue() instanceof ArrayList))
            {
                return false;
            }
            for (Object item : (ArrayList<?>) entry.getValue())
            {
                if (!(item instanceof String))
                {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean save()
    {
        try
        {
            String filename = getFileName();
            File file = new File(Environment.getExternalStorageDirectory(), filename);

            if (!file.exists())
            {
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(favorites);
            oos.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return false;
    }

    public boolean isFavorite(String favorite, Integer sportType)
    {
        return (favorites.get(sportType) != null) ? favorites.get(sportType).contains(favorite) : false;
    }

    public boolean addFavorite(String favorite, Integer sportType)
    {
        boolean result = false;

        if (!isFavorite(favorite, sportType))
        {
            ArrayList<String> favoriteList = favorites.get(sportType);
            if (favoriteList == null)
            {
                favoriteList = new ArrayList<String>();
            }

            if (favoriteList.add(favorite))
            {
                favorites.put(sportType, favoriteList);
                save();
                for (FavoriteChangeListener listener : listeners)
                {
                    listener.onFavoriteChanged(favorite, sportType);
                }
                result = true;
            }

        }

        return result;
    }

    public boolean removeFavorite(String favorite, Integer sportType)
    {
        boolean result = false;

        if (isFavorite(favorite, sportType))
        {
            ArrayList<String> favoriteList = favorites.get(sportType);
            if (favoriteList.remove(favorite))
            {
                favorites.put(sportType, favoriteList);
                save();
                for (FavoriteChangeListener listener : listeners)
                {
                    listener.onFavoriteChanged(favorite, sportType);
                }
                result = true;
            }
        }

        return result;
    }

    public ArrayList<String> getFavorites(Integer sportType)
    {
        ArrayList<String> result = favorites.get(sportType);
        return (result != null) ? result : new ArrayList<String>();
    }

    public void addListener(FavoriteChangeListener listener)
    {
        listeners.add(listener);
    }

    public void removeListener(FavoriteChangeListener listener)
    {
        if (listeners.contains(listener))
        {
            listeners.remove(listener);
        }
        else
        {
            Logger.e(FavoriteStore.class.getSimpleName(), "Cannot remove unregister Listener.");
        }
    }

    public interface FavoriteChangeListener
    {
        void onFavoriteChanged(String favorite, Integer sportType);
    }
}
