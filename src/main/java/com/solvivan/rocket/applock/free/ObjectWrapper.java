/*
 * Wraps any value as an IObjectWrapper binder and recovers it later. For an ObjectWrapper in the
 * same process, unwrap reads the field directly. For any other wrapper it reflects over the
 * binder's class, requires exactly one non-synthetic declared field that is not already
 * accessible, and reads that field.
 */
package com.solvivan.rocket.applock.free;

import android.os.IBinder;

import java.lang.reflect.Field;
import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Wraps an object so that it can be passed through a binder as an IObjectWrapper.
 */
public final class ObjectWrapper<T> extends IObjectWrapper.Stub
{
	private final T	wrappedObject;

	private ObjectWrapper(T wrappedObject)
	{
		this.wrappedObject = wrappedObject;
	}

	public static <T> IObjectWrapper wrap(T value)
	{
		return new ObjectWrapper<T>(value);
	}

	public static <T> T unwrap(IObjectWrapper wrapper)
	{
		if (wrapper instanceof ObjectWrapper)
		{
			return ((ObjectWrapper<T>) wrapper).wrappedObject;
		}
		// A null wrapper fails here with NullPointerException, outside the try below.
		IBinder binder = wrapper.asBinder();
		Field[] wrappedValueField = binder.getClass().getDeclaredFields();
		Field wrappedValue = null;

		int fieldsCount = 0;
		int length = wrappedValueField.length;
		for (int i = 0; i < length; i++)
		{
			Field field = wrappedValueField[i];
			// Synthetic fields are not counted, so only declared fields decide the single-field
			// rule.
			if (field.isSynthetic()) continue;
			fieldsCount += 1;
			wrappedValue = field;
		}
		if (fieldsCount != 1)
		{
			throw new IllegalArgumentException(new StringBuilder(64).append("Unexpected number of IObjectWrapper declared fields: ").append(length).toString());
		}

		// A field already marked accessible is rejected before it is made readable.
		if (wrappedValue.isAccessible())
		{
			throw new IllegalArgumentException("IObjectWrapper declared field not private!");
		}
		wrappedValue.setAccessible(true);
		try
		{
			// The cast is unchecked, so a mismatched T shows up as a ClassCastException where the
			// caller uses the value.
			return (T) wrappedValue.get(binder);
		}
		catch (NullPointerException e)
		{
			throw new IllegalArgumentException("Binder object is null.", e);
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalArgumentException("Could not access the field in remoteBinder.", e);
		}
	}
}
