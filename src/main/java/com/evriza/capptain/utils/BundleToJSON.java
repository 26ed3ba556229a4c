/*
 * Serialises an Android Bundle into JSON text by walking it recursively with a JSONStringer.
 * toString checks the input and starts the walk, and convert dispatches on each value's runtime
 * type: a nested Bundle opens an object, a Java array or ArrayList opens an array, a Throwable
 * becomes its stack-trace string, and anything else is written as a plain value.
 */
package com.evriza.capptain.utils;

import android.os.Bundle;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONStringer;

public class BundleToJSON {

	/**
	 * Converts a bundle into its String representation using JSON format.
	 */
	public static String toString(Bundle bundle) {

		if (bundle == null) {
			throw new IllegalArgumentException("bundle can not be null");
		}

		JSONStringer jsonStringer = new JSONStringer();
		try {
			// A JSONException is swallowed, so the caller gets whatever the stringer holds at that
			// point instead of an error.
			convert(jsonStringer, bundle);
		} catch (JSONException jsonEx) {
			// nothing to do here
		}
		return jsonStringer.toString();
	}

	@SuppressWarnings("unchecked")
	private static void convert(JSONStringer jsonStringer, Object bundleField)
			throws JSONException {

		if (bundleField == null) {
			jsonStringer.value(null);
		} else if (bundleField instanceof Bundle) {

			Bundle bundle = (Bundle) bundleField;
			jsonStringer.object();
			for (String key : bundle.keySet()) {
				jsonStringer.key(key);
				convert(jsonStringer, bundle.get(key));
			}
			jsonStringer.endObject();

		} else if (bundleField.getClass().isArray()) {

			jsonStringer.array();
			// Reflection covers primitive arrays as well, because Array.get boxes each element; an
			// int[] {1, 2} is written as [1,2].
			int arraySize = Array.getLength(bundleField);
			for (int i = 0; i < arraySize; i++) {
				convert(jsonStringer, Array.get(bundleField, i));
			}
			jsonStringer.endArray();

		} else if (bundleField instanceof ArrayList) {

			jsonStringer.array();
			ArrayList<Object> arrayList = (ArrayList<Object>) bundleField;
			for (Object object : arrayList) {
				convert(jsonStringer, object);
			}
			jsonStringer.endArray();

		} else if (bundleField instanceof Throwable) {

			Throwable throwable = (Throwable) bundleField;
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			throwable.printStackTrace(printWriter);
			jsonStringer.value(stringWriter.toString());

		} else {
			jsonStringer.value(bundleField);
		}
	}

}
