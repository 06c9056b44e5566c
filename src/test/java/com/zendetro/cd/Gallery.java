package com.zendetro.cd;

import java.io.File;

import org.robolectric.Robolectric;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** The phone's picture gallery: one picture, found by its file path, as the album's pick returns it. */
public class Gallery extends ContentProvider {

	private static String path;

	/** Puts the picture in the gallery; returns the Uri a pick of it gives back. */
	public static Uri holding(File picture) {
		path = picture.getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, "test.gallery");
		return Uri.parse("content://test.gallery/1");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(projection);
		cursor.addRow(new Object[] { path });
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
