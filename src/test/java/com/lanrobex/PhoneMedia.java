package com.lanrobex;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host's part: the phone's media store, as the gallery pickers read it. Its photos (files on the phone,
 * rows _ID = 1, 2, ... with their DATA path; content://media/external/images/media/N opens the Nth), and the
 * files the media scanner was asked to scan.
 */
public class PhoneMedia extends ContentProvider {
	static final List<String> photos = Collections.synchronizedList(new ArrayList<>());
	static final List<String> scanned = Collections.synchronizedList(new ArrayList<>());

	/** An empty media store on this test's phone. */
	static void install() {
		photos.clear();
		scanned.clear();
		Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
	}

	/** The media store's Uri of the Nth photo (from 1). */
	static Uri uri(int n) {
		return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(n));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA });
		for (int i = 0; i < photos.size(); i++) {
			if (isPhoto(uri) && Integer.parseInt(uri.getLastPathSegment()) != i + 1) continue;
			cursor.addRow(new Object[] { i + 1L, photos.get(i) });
		}
		return cursor;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		if (!isPhoto(uri)) throw new FileNotFoundException(uri.toString());
		return ParcelFileDescriptor.open(new File(photos.get(Integer.parseInt(uri.getLastPathSegment()) - 1)),
				ParcelFileDescriptor.MODE_READ_ONLY);
	}

	private static boolean isPhoto(Uri uri) {
		return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		if (arg != null) scanned.add(arg);
		if (extras != null) for (String key : extras.keySet()) scanned.add(String.valueOf(extras.get(key)));
		return new Bundle();
	}

	@Override
	public String getType(Uri uri) {
		return isPhoto(uri) ? "image/jpeg" : null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
