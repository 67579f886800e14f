/*
 * Drives the icon-creation flow end to end: a picture is chosen (from the album, or from the
 * camera followed by a crop), adjusted in CreateIconEditActivity, handed back to
 * CreateIconActivity, then named and turned into a launcher shortcut. pickFromAlbum is the shared
 * path: it opens the picture selector dialog, checks the pick request, answers it with the PNG
 * written by picture() and returns the editor started in response. The tests check a pinned
 * ShortcutInfo on the default SDK, the INSTALL_SHORTCUT broadcast with SDK_INT forced to 25, and
 * the cases with no picture or a blank name. Each step clicks, lets posted work run through
 * idleFor, and only then inspects.
 */
package com.prirotec.designhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.prirotec.designhelper.ui.activity.CreateIconActivity;
import com.prirotec.designhelper.ui.activity.CreateIconEditActivity;
import com.prirotec.designhelper.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import uk.co.senab.photoview.PhotoView;

/** Pick a picture, adjust it, name it and pin it as a launcher shortcut (job 7). */
public class CreateIconTest extends AppTestCase {

    /**
     * Writes a 300 by 200 opaque bitmap as PNG into the cache directory, so the picker result
     * points at a real file the editor can decode; every call overwrites the same pick.png.
     */
    private File picture() throws Exception {
        File file = new File(app.getCacheDir(), "pick.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the add box and the picker's album entry, and answers with the picture. */
    private CreateIconEditActivity pickFromAlbum(CreateIconActivity create) throws Exception {
        create.findViewById(R.id.create_icon_layout_add).performClick();
        idleFor(10);
        // getLatestDialog returns the most recently shown dialog, so the short idle above is
        // needed for the selector opened by the add box to be the one found.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_selector_pics_album).performClick();
        // Taking the pending start-for-result here consumes the picker request, so startNext below
        // sees the activity started in response to the result, not the picker itself.
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(20, pick.requestCode);
        // The result carries a file Uri to the generated PNG as its data, as an album app would
        // return.
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        return (CreateIconEditActivity) startNext();
    }

    @Test
    public void aPickedAndAdjustedPictureIsPinnedWithItsName() throws Exception {
        // Starting from the home screen also covers the button that opens CreateIconActivity.
        MainActivity home = start(MainActivity.class, null);
        home.findViewById(R.id.main_btn_create_icon).performClick();
        CreateIconActivity create = (CreateIconActivity) startNext();
        CreateIconEditActivity edit = pickFromAlbum(create);

        PhotoView photo = edit.findViewById(R.id.create_icon_layout_iv);
        assertNotNull(photo.getDrawable());
        // The picture is zoomed before confirming so the editor has an adjustment to pass back;
        // the test only checks that a drawable arrives in CreateIconActivity.
        photo.setScale(2f);
        idleFor(600);
        edit.findViewById(R.id.create_icon_layout_btn).performClick();
        // Confirming finishes the editor; after the idle, CreateIconActivity has the result, hides
        // the add box and shows the icon preview.
        assertTrue(edit.isFinishing());
        idleFor(10);
        assertEquals(View.GONE, create.findViewById(R.id.create_icon_layout_add).getVisibility());
        ImageView icon = create.findViewById(R.id.create_icon_layout_iv);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertNotNull(icon.getDrawable());

        ((EditText) create.findViewById(R.id.create_icon_layout_edt_name)).setText(" 设计稿 ");
        idleFor(600);
        create.findViewById(R.id.create_icon_layout_btn).performClick();
        // On the default SDK the click must go through ShortcutManager: exactly one pinned
        // shortcut, labelled with the trimmed name and opening MainActivity.
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        assertEquals("设计稿", pinned.getShortLabel().toString());
        assertEquals(MainActivity.class.getName(), pinned.getIntent().getComponent().getClassName());
        // The screen stays open until the pin is confirmed.
        assertFalse(create.isFinishing());

        // the launcher confirms the pin through the PendingIntent's broadcast
        app.sendBroadcast(new Intent("com.example.shortcutstest.PINNED_BROADCAST"));
        idleFor(10);
        // Delivering that broadcast finishes CreateIconActivity, so the activity must be listening
        // for this action.
        assertTrue(create.isFinishing());
    }

    @Test
    public void createWithoutAPictureOpensThePickerAndWithoutANameCreatesNothing() throws Exception {
        CreateIconActivity create = start(CreateIconActivity.class, null);
        // With no picture chosen yet, the create button opens the picture selector instead of
        // creating anything; the dialog is closed before pickFromAlbum opens it again.
        create.findViewById(R.id.create_icon_layout_btn).performClick();
        idleFor(10);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_selector_pics_album));
        ShadowDialog.getLatestDialog().dismiss();

        // The editor is confirmed straight away, with no zoom.
        pickFromAlbum(create).findViewById(R.id.create_icon_layout_btn).performClick();
        idleFor(600);
        ((EditText) create.findViewById(R.id.create_icon_layout_edt_name)).setText("   ");
        create.findViewById(R.id.create_icon_layout_btn).performClick();
        assertTrue(create.findViewById(R.id.create_icon_layout_edt_name).isFocused());
        assertTrue(app.getSystemService(ShortcutManager.class).getPinnedShortcuts().isEmpty());
    }

    @Test
    public void belowAndroid8TheInstalledShortcutOpensTheLauncherScreen() throws Exception {
        CreateIconActivity create = start(CreateIconActivity.class, null);
        pickFromAlbum(create).findViewById(R.id.create_icon_layout_btn).performClick();
        idleFor(600);
        ((EditText) create.findViewById(R.id.create_icon_layout_edt_name)).setText("设计稿");
        // SDK_INT is a static final field, so ReflectionHelpers rewrites it for the one click, and
        // the finally block restores the saved value even if the click throws.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            create.findViewById(R.id.create_icon_layout_btn).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Below API 26 the shortcut is installed by broadcast, so the last broadcast the app sent
        // is taken as the install request.
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent install = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("设计稿", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The shortcut's intent must resolve to an exported activity of the app, since a launcher
        // can only start exported ones; on this path the screen finishes at once, with no
        // confirmation to wait for.
        ResolveInfo target = app.getPackageManager().resolveActivity(install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT), 0);
        assertNotNull("the shortcut opens an activity of the app", target);
        assertTrue("one that a launcher may start", target.activityInfo.exported);
        assertTrue(create.isFinishing());
    }

    @Test
    public void aCameraShotGoesThroughTheCropStepToTheEditor() throws Exception {
        CreateIconActivity create = start(CreateIconActivity.class, null);
        create.findViewById(R.id.create_icon_layout_add).performClick();
        idleFor(10);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_selector_pics_shoot).performClick();
        // The camera request must carry an EXTRA_OUTPUT Uri from the app's own FileProvider
        // authority; the test writes a 64 by 64 PNG to that Uri itself, as the camera app would.
        ShadowActivity.IntentForResult shoot = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.intent.getAction());
        assertEquals(10, shoot.requestCode);
        Uri output = shoot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getPackageName() + ".fileprovider", output.getAuthority());
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result has no data intent because the picture is already at the output Uri; the
        // activity then starts a crop under request code 20, the same code the album pick uses.
        shadowOf(create).receiveResult(shoot.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(create).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(20, crop.requestCode);
        shadowOf(create).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // The editor receives the camera's output Uri under the "ACTION_BITMAP" extra and must
        // decode it into the PhotoView.
        CreateIconEditActivity edit = (CreateIconEditActivity) startNext();
        assertEquals(output, edit.getIntent().getParcelableExtra("ACTION_BITMAP"));
        assertNotNull(((PhotoView) edit.findViewById(R.id.create_icon_layout_iv)).getDrawable());
    }
}
