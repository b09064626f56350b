/*
 * Drives the app's file drive and related file handling under Robolectric against a CompanyServer
 * started anew for each test, with PhoneMedia installed so the tests can fill PhoneMedia.photos
 * and read PhoneMedia.scanned. Each test opens the File Drive job kind through BridgeTest and
 * opens a cabinet. It then acts on the screen or sends commands through the detail web views'
 * script bridge. Activities the app would start are read from Device.nextStarted and built by
 * hand, and results are fed back through receiveResult. Outcomes are checked as files under
 * external storage, started intents, DownloadManager requests, toasts and the javascript: URLs
 * loaded into the detail views.
 */
package com.lanrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import common.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.CompanyServer;

/** The file drive: file list, image grid and viewer, uploads into a cabinet, downloads and the photo gallery of web forms. */
@RunWith(RobolectricTestRunner.class)
public class FileDriveTest {
	private CompanyServer server;

	@Before
	public void setUp() throws Exception {
		// Started before each test and stopped in tearDown, so each test works on its own server
		// instance.
		server = CompanyServer.start(0, Paths.get("stubs/server/company.json"));
		Device.prepare(server.url());
		PhoneMedia.install();
	}

	@After
	public void tearDown() {
		server.stop();
	}


	// ---- helpers ---------------------------------------------------------------------------------

	private static File storage(String path) {
		// Resolves a path under the device's external storage directory, where the app saves
		// downloads and camera shots.
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/** Taps the cabinet of this name in the cabinet list and waits for its contents. */
	private static void openCabinet(Main_Cabinet_list screen, String name) throws Exception {
		// The cabinet adapter is filled asynchronously, so it is awaited before searching it.
		Device.waitFor(() -> screen.g_adapter != null);
		ExpandableListView list = screen.findViewById(R.id.cabinet_listview);
		for (int g = 0; g < screen.g_adapter.getGroupCount(); g++) {
			for (int c = 0; c < screen.g_adapter.getChildrenCount(g); c++) {
				if (name.equals(screen.g_adapter.getChild(g, c).getName())) {
					// Cleared first so that the wait below only passes once this cabinet's list
					// has arrived, not the previous one's. A cabinet with no contents never passes
					// that wait.
					screen.g_contentsList = null;
					int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					// Clicks with a freshly built child view rather than the drawn one, so the row
					// does not need to be on screen.
					list.performItemClick(screen.g_adapter.getChildView(g, c, false, null, list), flat, 0);
					Device.waitFor(() -> screen.g_contentsList != null && !screen.g_contentsList.isEmpty());
					// Lets the remaining posted work after the load run before the caller inspects
					// views.
					Device.settle();
					return;
				}
			}
		}
		throw new AssertionError("no cabinet " + name);
	}

	private static List<String> titles(Main_Cabinet_list screen) {
		List<String> titles = new ArrayList<>();
		// Reads g_contentsList and not an adapter, so it works for both the file list and the
		// image grid.
		for (int i = 0; i < screen.g_contentsList.size(); i++) titles.add(screen.g_contentsList.get(i).getContentsTitle());
		return titles;
	}

	private static Main_Cabinet_list photoRoom() throws Exception {
		Main_Cabinet_list screen = BridgeTest.openJobKind("alice", "alice123", "File Drive");
		openCabinet(screen, "Photo room");
		return screen;
	}

	/** alice's file plan.txt opened from the file list: its detail pages show. */
	static Main_Cabinet_list fileDetail() throws Exception {
		// Opens alice's All files cabinet; its first row is plan.txt, as the first test expects.
		Main_Cabinet_list screen = BridgeTest.openJobKind("alice", "alice123", "File Drive");
		openCabinet(screen, "All files");
		ListView files = screen.findViewById(R.id.contents_listview);
		files.performItemClick(files.getChildAt(0), 0, 0);
		// Runs the posted main-thread work of the click so that the detail layout is shown before
		// it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.contents_detail_layout).getVisibility());
		return screen;
	}

	// ---- tests -----------------------------------------------------------------------------------

	@Test
	public void fileListShowsTheCabinetsFilesAndAPhotoCabinetItsImagesInTheGrid() throws Exception {
		Main_Cabinet_list screen = BridgeTest.openJobKind("alice", "alice123", "File Drive");
		openCabinet(screen, "All files");
		assertEquals(List.of("plan.txt"), titles(screen));
		ListView files = screen.findViewById(R.id.contents_listview);
		assertEquals(View.VISIBLE, files.getVisibility());
		assertEquals(1, files.getAdapter().getCount());

		// A null KeyEvent is passed; the key code alone takes the screen back to its cabinet rows.
		screen.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		openCabinet(screen, "Photo room");
		// a photo cabinet asks for its images only, and shows them in the image grid
		assertEquals(List.of("garden.png", "harbour.png"), titles(screen));
		GridView grid = screen.findViewById(R.id.filedrive_gridview);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, files.getVisibility());
		assertTrue(grid.getAdapter() instanceof FileDriveImageAdapter);
		// Idling lets the grid create its cells, which getChildAt needs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("garden.png", ((TextView) grid.getChildAt(0).findViewById(R.id.file_name)).getText().toString());
	}

	@Test
	public void photoOfTheGridOpensInTheViewer() throws Exception {
		Main_Cabinet_list screen = photoRoom();
		GridView grid = screen.findViewById(R.id.filedrive_gridview);
		shadowOf(Looper.getMainLooper()).idle();
		// Position 1 is harbour.png, since the photo cabinet lists garden.png then harbour.png.
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		Intent intent = Device.nextStarted(screen);
		assertEquals(FileDriveImageViewerActivity.class.getName(), intent.getComponent().getClassName());
		// The started intent is only recorded, so the viewer is built from it by hand.
		FileDriveImageViewerActivity viewer = Robolectric.buildActivity(FileDriveImageViewerActivity.class, intent).setup().get();
		Device.settle();
		ImageView image = viewer.findViewById(R.id.filedrive_viewer_imageview);
		BitmapDrawable shown = (BitmapDrawable) image.getDrawable();
		assertNotNull("the photo is shown", shown);
		// harbour.png is 40 x 30
		assertEquals(40, shown.getBitmap().getWidth());
		assertEquals(30, shown.getBitmap().getHeight());
	}

	@Test
	public void cameraPhotoTakenFromThePageIsUploadedIntoTheCabinetAndAppearsInIt() throws Exception {
		Main_Cabinet_list screen = photoRoom();
		// The detail page's bridge asks for a camera shot, as the page's script would.
		BridgeTest.bridge(screen.g_contentsDetailView).reqCommand("SENDTO", "CAMERA", "", "");
		Intent camera = Device.nextStarted(screen);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera app writes its shot where the app asked
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The shot has to sit in evroria/temp under the output URI's last segment, which is where
		// the app will look for it after the camera returns.
		File shot = storage("evroria/temp/" + output.getLastPathSegment());
		Files.copy(Paths.get("stubs/server/files/garden.png"), shot.toPath());
		// RESULT_OK with an empty intent is enough because the photo is already at the output
		// location.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());

		// Three entries means the two earlier photos plus the upload, which comes first in the
		// list.
		Device.waitFor(() -> screen.g_contentsList.size() == 3);
		assertEquals(shot.getName(), titles(screen).get(0));
		assertEquals(CommonUtil.getLanguage("EN:", "TRANSFER_COMPLETE", CommonUtil.setLanguageMap()), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fileDownloadFromTheDetailPageSavesScansAndOpensTheFile() throws Exception {
		Main_Cabinet_list screen = fileDetail();
		// Taps the header page's element carrying the arguments 'FILE','DOWN'.
		BridgeTest.tap(screen.g_contentsDetailViewHeader, "'FILE','DOWN'");
		Device.settle();
		// Downloads land in evroria/evroria under external storage.
		File saved = storage("evroria/evroria/plan.txt");
		assertEquals("Plan\n1. Review\n2. Release\n", Files.readString(saved.toPath(), StandardCharsets.UTF_8));
		Device.waitFor(() -> PhoneMedia.scanned.contains(saved.getAbsolutePath()));
		Intent open = Device.nextStarted(screen);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// The file is opened through a FileProvider content URI, with its type given as
		// text/plain.
		assertEquals("text/plain", open.getType());
		assertEquals("content://com.lanrobex.fileprovider/evroria_files/plan.txt", open.getDataString());
	}

	@Test
	public void kbDownloadGoesIntoTheDocumentFolder() throws Exception {
		Main_Cabinet_list screen = fileDetail();
		// The third argument holds a key and a file name separated by "|!|".
		BridgeTest.bridge(screen.g_contentsDetailViewHeader).reqCommand("FILE", "KB_DOWN", "70101|!|harbour.png", "");
		Device.settle();
		File saved = storage("evroria/document/harbour.png");
		// The saved bytes must equal the server's file exactly.
		assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/files/harbour.png")), Files.readAllBytes(saved.toPath())));
		Intent open = Device.nextStarted(screen);
		assertEquals("image/png", open.getType());
		// The evroria/document folder maps to evroria_document in the FileProvider URI.
		assertEquals("content://com.lanrobex.fileprovider/evroria_document/harbour.png", open.getDataString());
	}

	@Test
	public void photoTappedInTheGridGoesToTheDownloadManager() throws Exception {
		Main_Cabinet_list screen = photoRoom();
		GridView grid = screen.findViewById(R.id.filedrive_gridview);
		shadowOf(Looper.getMainLooper()).idle();
		// Clicks the image inside the cell, not the grid item, which queues a download instead of
		// opening the viewer.
		grid.getChildAt(0).findViewById(R.id.file_image).performClick();
		DownloadManager manager = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(manager).getRequestCount());
		DownloadManager.Request request = null;
		// The request id is not known, so ids 0 to 9 are tried until one returns a request.
		for (long id = 0; request == null && id < 10; id++) request = shadowOf(manager).getRequest(id);
		assertEquals(server.url() + "/evroria/upload/70102/garden.png", shadowOf(request).getUri().toString());
		assertEquals("garden.png", shadowOf(request).getTitle().toString());
		assertEquals(CommonUtil.getLanguage("EN:", "DOWNLOAD_START", CommonUtil.setLanguageMap()), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadThatCannotReachTheServerShowsTheAppsMessage() throws Exception {
		Main_Cabinet_list screen = fileDetail();
		// Stopping the server first makes the download fail on the network.
		server.stop();
		BridgeTest.bridge(screen.g_contentsDetailViewHeader).reqCommand("FILE", "DOWN", "58002|!|plan.txt", "");
		Device.settle();
		assertEquals(CommonUtil.getLanguage("EN:", "NETWORK_ERROR", CommonUtil.setLanguageMap()), ShadowToast.getTextOfLatestToast());
		// No file viewer is started after the failure.
		assertEquals(null, Device.nextStarted(screen));
		// A new server is started so that tearDown has a running server to stop.
		server = CompanyServer.start(0, Paths.get("stubs/server/company.json"));
	}

	@Test
	public void galleryPhotosOfAWebFormAreUploadedAndTheirKeysReachThePage() throws Exception {
		File photo = storage("DCIM/harbour.png");
		// The DCIM folder may not exist yet, so it is created before the copy.
		photo.getParentFile().mkdirs();
		Files.copy(Paths.get("stubs/server/files/harbour.png"), photo.toPath());
		// Registers the photo with PhoneMedia so that the picker can list it.
		PhoneMedia.photos.add(photo.getAbsolutePath());
		Main_Cabinet_list screen = fileDetail();

		// the detail page asks for the photos of its form, to come back to its function setPhotos
		BridgeTest.bridge(screen.g_contentsDetailView).reqCommand("SENDTO", "POP_CAMERA_EXTEND", "G15", "setPhotos");
		Intent galleryIntent = Device.nextStarted(screen);
		CvsGalleyActivity gallery = Robolectric.buildActivity(CvsGalleyActivity.class, galleryIntent).setup().get();
		gallery.findViewById(R.id.galley_btn).performClick();
		// Item 0 of the dialog the gallery button opens leads to the photo picker.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pickerIntent = Device.nextStarted(gallery);
		Activity picker = Robolectric.buildActivity(com.learnncode.mediachooser.activity.BucketHomeFragmentActivity.class, pickerIntent).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		// The picker's photo list is the third child of its root view; the click selects the first
		// photo.
		ListView photos = (ListView) root.getChildAt(2);
		photos.performItemClick(null, 0, 1);
		root.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// the picked photo is uploaded for the form and shown; saving hands its file infos to the page
		Device.waitFor(() -> gallery.g_FIleInfoList.size() == 1);
		// Each info entry is a "|!|"-separated record, split here with the bars escaped for the
		// regex. Field 1 is a .jpg name even though a .png was picked, field 3 is a path and field
		// 5 is "FORM".
		String[] info = gallery.g_FIleInfoList.get(0).split("\\|!\\|");
		assertTrue(info[1], info[1].endsWith(".jpg"));
		assertEquals("FORM", info[5]);
		gallery.findViewById(R.id.save_photo_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(gallery.isFinishing());
		// The callback name setPhotos comes from the fourth reqCommand argument, and the entry is
		// passed to it quoted as the argument.
		assertEquals("javascript:setPhotos('" + gallery.g_FIleInfoList.get(0) + "')", shadowOf(screen.g_contentsDetailView).getLastLoadedUrl());

		// the form's photo is kept in the shop's folder until the page deletes it
		File kept = storage("evroria/temp/15/" + CommonUtil.getFIleName(info[3]));
		assertTrue(kept.exists());
		// The delete command takes the same "G15" argument and the bare file name.
		BridgeTest.bridge(screen.g_contentsDetailView).reqCommand("SENDTO", "POP_CVS_FILE_DELETE", "G15", kept.getName());
		assertTrue(!kept.exists());
	}

	@Test
	public void formCameraPhotoIsUploadedAndItsKeyReachesTheDetailsCameraCallback() throws Exception {
		Main_Cabinet_list screen = fileDetail();
		// "Y": the gallery opens the camera at once; its keys go back to the detail's resultCallCamera
		BridgeTest.bridge(screen.g_contentsDetailView).reqCommand("SENDTO", "POP_CAMERA", "Y16", "");
		CvsGalleyActivity gallery = Robolectric.buildActivity(CvsGalleyActivity.class, Device.nextStarted(screen)).setup().get();
		// The gallery starts the camera itself, so its started intent is read from the gallery and
		// not from the screen.
		Intent camera = Device.nextStarted(gallery);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(Paths.get("stubs/server/files/harbour.png"), storage("evroria/temp/" + output.getLastPathSegment()).toPath());
		shadowOf(gallery).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Device.waitFor(() -> gallery.g_FIleKeyList.size() == 1);

		// A key entry is space-separated, and its second token is the file name kept in the
		// folder.
		String[] entry = gallery.g_FIleKeyList.get(0).split(" ");
		assertTrue(storage("evroria/temp/16/" + entry[1]).exists());
		gallery.findViewById(R.id.save_photo_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Saving loads the same resultCallCamera call into both the detail view and its header.
		assertEquals("javascript:resultCallCamera('" + gallery.g_FIleKeyList.get(0) + "')", shadowOf(screen.g_contentsDetailView).getLastLoadedUrl());
		assertEquals("javascript:resultCallCamera('" + gallery.g_FIleKeyList.get(0) + "')", shadowOf(screen.g_contentsDetailViewHeader).getLastLoadedUrl());
	}
}
