/*
 * Looks up resources in the app's own package by name at run time, returning either a Drawable or
 * a raw id.
 */
package fr.teltabex.betclic.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.google.common.base.Preconditions;

public class ResourceUtils {

	/**
	 * From a string it gets a Drawable
	 * 
	 * @param aResourceName
	 * @param anAppContext
	 * @return the drawable, or null if it cannot be found
	 */
	public static Drawable getDrawable(String aResourceName, Context anAppContext) {
		Drawable image = null;
		Resources res = anAppContext.getResources();
		String packageName = anAppContext.getPackageName();

		if (aResourceName != null) {
			// With a null type the name must include it, as in "drawable/icon"; an unknown name
			// gives 0, which is skipped.
			int resourceId = res.getIdentifier(aResourceName, null, packageName);
			if (resourceId != 0) {
				try {
					image = res.getDrawable(resourceId);
				} catch (Resources.NotFoundException e) {
					// managed exception
				}
			}
		}

		return image;
	}
	
	/**
	 * Unlike getDrawable, this returns null only for a null name; an unknown name comes back as 0,
	 * not null.
	 */
	public static Integer getResourceId(String aResourceName, Context anAppContext){
		Preconditions.checkNotNull(anAppContext, "Context cannot be null");

		Resources res = anAppContext.getResources();
		String packageName = anAppContext.getPackageName();
		Integer resourceId = null;
		if (aResourceName != null) {
			resourceId = res.getIdentifier(aResourceName, null,
					packageName);
		}
		
		return resourceId;
	}
}
