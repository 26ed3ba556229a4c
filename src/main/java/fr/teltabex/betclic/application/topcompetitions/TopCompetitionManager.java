/*
 * Keeps a reference-counted continuous query over the top competitions entity for the current
 * locale and holds the latest result as grouped menu items. The first acquire builds the query
 * from the facade's shared query factory and starts it, and the last release stops it and drops
 * the controller. Each data change is mapped by TopCompetitionMapper, stored, and passed to the
 * one registered listener. getInstance and clearInstance manage a single shared instance.
 */
package fr.teltabex.betclic.application.topcompetitions;

import android.database.Cursor;

import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.application.slidingmenu.GroupItem;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TopCompetitionManager {

    private static TopCompetitionManager instance;
    /**
     * Static, but reset to zero by each new instance, so clearInstance followed by getInstance
     * starts the count over.
     */
    private static AtomicInteger refCount;
    private ContinuousQueryController controller;
    private static final String QUERY;
    
    
    static {
        // The single placeholder is bound to the locale id. Rows come ordered by competition
        // position then event position, and the mapper keeps groups in that first-seen order.
        QUERY = String.format("SELECT * FROM %s WHERE %s = ? ORDER BY %s ,%s", 
        					M.TopCompetitions.entityName(),
                    		"localeId", 
                    		"topCompetitionPosition",
        					"eventPosition");
    }

    private TopCompetitionManager() {
        refCount = new AtomicInteger(0);
    }

    public static TopCompetitionManager getInstance() {
        if (instance == null) {
            instance = new TopCompetitionManager();
        }
        return instance;
    }

    
    private List<GroupItem> topCompetitions;
    private final Lock lock = new ReentrantLock();
    public void acquire() {
        // Only the step from 0 to 1 creates and starts the query. For example, two screens
        // acquiring give a count of 2 and a single query.
        if (refCount.incrementAndGet() == 1) {
            createQuery();
            startController();
        }
    }

    public void release() {
        // Only the step back to zero stops it. The cached topCompetitions list keeps its last
        // value.
        if (refCount.decrementAndGet() == 0) {
            stopController();
            controller = null;
        }
    }

    public void createQuery() {
        List<Object> params = new ArrayList<Object>();
        params.add(GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId());
        // FenreroFacade must be initialized, or getContinuousQueryFactory throws
        // IllegalStateException.
        controller = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(new Query(QUERY, params));
        controller.addListener(new QueryCallback());
    }

    public void clearInstance() {
        // Does nothing while any acquire is still unmatched by a release.
        if (instance != null && refCount.get() == 0) {
            controller = null;
            instance = null;
        }
    }

    private synchronized void startController() {
        boolean locked = false;
        try {
            // Waits up to five seconds for the lock. If the lock is not obtained, the start is
            // skipped with no log; an interrupt is caught and logged below.
            locked = lock.tryLock(5, TimeUnit.SECONDS);
            if (locked) {
                // The controller starts only from STOPPED, so a call while it is running does
                // nothing.
                if (controller != null && controller.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
                    controller.start();
                }
            }
        } catch (Exception e){
            Logger.w("TopCompetion","cannot start twice topCompetition CQ");
        }finally  {
            if (locked) {
                lock.unlock();
            }
        }
    }

    private synchronized void stopController() {
        boolean locked = false;
        try {
            locked = lock.tryLock(5, TimeUnit.SECONDS);
            if (locked) {
                // Stop is issued for any status other than STOPPED.
                if (controller != null && controller.getStatus() != ContinuousQueryController.SyncStatus.STOPPED) {
                    controller.stop();
                }
            }
        } catch (Exception e){
            Logger.w("TopCompetion","cannot stop topCompetition CQ");
        }finally  {
            if (locked) {
                lock.unlock();
            }
        }
    }

    public List<GroupItem> getTopCompetitions() {
       // Logging only. The returned list is the last mapped result, or null before any data, after
       // an empty result, or after a null cursor.
       if(controller != null){
           Logger.i("TopCompetions"," getCurrentTopCompetions Query is: %s", controller.toString());
           if(topCompetitions != null){
        	   Logger.i("TopCompetions"," getCurrentTopCompetions size is: %s", topCompetitions.size());
            }
       }
        return topCompetitions;
    }


    public void setListener(DataChangedListener aListener) {
        listener = aListener;
    }

    public void clearListener() {
        listener = null;
    }

    private DataChangedListener listener;

    public class QueryCallback implements ContinuousQueryController.Callback {
        @Override
        public void continuousQueryDataChanged(ContinuousQueryController aContinuousQueryController, Cursor aResult) {
            // A non-empty cursor is mapped and then closed, an empty one is closed and clears the
            // list, and a null one only clears it.
            if (aResult != null && aResult.getCount() > 0) {
            	Logger.i("TopCompetions","TopCompetions Query count  is: %s and TopCompetionsstatus is %s", aResult.getCount() , aContinuousQueryController.getStatus().toString());
            	topCompetitions = TopCompetitionMapper.fromCursor(aResult);
                aResult.close();
            } else if (aResult != null && aResult.getCount() == 0) {
            	aResult.close();
            	topCompetitions = null;
            } else {
            	topCompetitions = null;
            }
            // The listener is called on each change, with null when there are no rows.
            if (listener != null) {
                listener.onDataChanged(topCompetitions);
            }
        }

        @Override
        public void continuousQuerySyncStatusChanged(ContinuousQueryController aContinuousQueryController, ContinuousQueryController.SyncStatus aSyncStatus) {
            Logger.i("TopCompetions","TopCompetionsstatus continuousQuerySyncStatusChanged: %s", aSyncStatus.toString());
        }

        @Override
        public void continuousQueryExceptionCaught(ContinuousQueryController aContinuousQueryController, ExceptionContainer aExceptionContainer) {
        }

    }

    /**
     * Receives the grouped items, or null when the query returned no rows.
     */
    public interface DataChangedListener {
        void onDataChanged(List<GroupItem> aResult);
    }

}
