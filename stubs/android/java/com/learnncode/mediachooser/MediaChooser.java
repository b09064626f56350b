package com.learnncode.mediachooser;

/**
 * Stand-in for MediaChooser of the learnNcode MediaChooser library project, which no package
 * registry serves; it is not that library's code. It holds the settings the app gives before it
 * starts BucketHomeFragmentActivity, the stand-in picker.
 */
public class MediaChooser {

	// How many images the picker lets the user tick.
	private static int selectionLimit = 100;

	private MediaChooser() {
	}

	public static void setSelectionLimit(int limit) {
		selectionLimit = limit;
	}

	public static int getSelectionLimit() {
		return selectionLimit;
	}

	/**
	 * The stand-in picker has no camera or video view, so only false, the value the app passes,
	 * is honoured.
	 */
	public static void showCameraVideoView(boolean showCameraVideo) {
	}

	/**
	 * The stand-in picker only ever shows images, which is what this asks for.
	 */
	public static void showOnlyImageTab() {
	}

}
