/*
 * Checks the pieces the connection relies on without a server: ShowActivity's createBitmap and
 * showPic frame handling, DbUtil's saved-connection table, and ServiceConnectRvAdapter's merging
 * of found services with history and its connecting state. pixmap builds a frame with a 15-byte
 * header, and the tests feed it, plus cut or malformed versions, to createBitmap, which returns
 * null for the bad ones. Adapters are built over plain lists with an empty click listener, so no
 * screen is needed.
 */
package com.prirotec.designhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.prirotec.designhelper.db.DbUtil;
import com.prirotec.designhelper.model.ServiceConnectHistoryModel;
import com.prirotec.designhelper.ui.activity.ShowActivity;
import com.prirotec.designhelper.ui.adapter.ServiceConnectRvAdapter;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the connection rests on: frame parsing, saved connections, list merging. */
public class ConnectRulesTest extends AppTestCase {

    /** Pixmap data: width, height, row bytes, bit count, channels, type, then the rows. */
    private static byte[] pixmap(int width, int height, int rowBytes, int rows, int... rgb) {
        // The header is 4 + 4 + 4 + 1 + 1 + 1 = 15 bytes (width, height, row bytes, then 8, 3, 1).
        // The body is rows * rowBytes; rgb values fill it from the start, missing ones stay zero,
        // and extra ones throw BufferOverflowException.
        ByteBuffer buffer = ByteBuffer.allocate(15 + rows * rowBytes)
                .putInt(width).putInt(height).putInt(rowBytes).put((byte) 8).put((byte) 3).put((byte) 1);
        for (int value : rgb) {
            buffer.put((byte) value);
        }
        return buffer.array();
    }

    @Test
    public void pixmapFramesAreParsedWithPaddingAndBadLengthsRejected() {
        ShowActivity show = start(ShowActivity.class, null);
        // 2 x 2, rows padded to 8 bytes: red, green / blue, white
        byte[] data = pixmap(2, 2, 8, 2, 255, 0, 0, 0, 255, 0, 0, 0, 0, 0, 255, 255, 255, 255, 0, 0);
        Bitmap bitmap = show.createBitmap(data, 0);
        assertEquals(Color.RED, bitmap.getPixel(0, 0));
        assertEquals(Color.GREEN, bitmap.getPixel(1, 0));
        assertEquals(Color.BLUE, bitmap.getPixel(0, 1));
        assertEquals(Color.WHITE, bitmap.getPixel(1, 1));

        // 14 bytes is one short of the 15-byte header.
        assertNull("short header", show.createBitmap(Arrays.copyOf(data, 14), 0));
        // Cutting 3 bytes leaves 28 of the 31 needed, so the last row runs past the end.
        assertNull("rows past the end", show.createBitmap(Arrays.copyOf(data, data.length - 3), 0));
        // Two pixels of three channels need 6 bytes per row, but the header says 5.
        assertNull("row bytes below width * channels", show.createBitmap(pixmap(2, 1, 5, 1, 0, 0, 0, 0, 0), 0));
        assertNull("negative width", show.createBitmap(pixmap(-2, 1, 6, 1, 0, 0, 0, 0, 0, 0), 0));
    }

    @Test
    public void jpegFrameIsShownAndAFrameWithABadIndexOrBadBytesIsDropped() {
        ShowActivity show = start(ShowActivity.class, null);
        SubsamplingScaleImageView view = show.findViewById(R.id.show_photo);
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A single byte 1 is written ahead of the JPEG data.
        jpeg.write(1);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] frame = jpeg.toByteArray();

        // The second argument equals the array length, so no bytes follow it; this bad index
        // leaves the view empty.
        show.showPic(frame, frame.length, 1);
        idleFor(100);
        assertFalse(view.hasImage());
        show.showPic(frame, 0, 1);
        waitFor(view::hasImage, "the JPEG frame");
        // The decoded width of 30 matches the source bitmap.
        assertEquals(30, view.getSWidth());

        // JPEG bytes that don't decode keep the picture, and raise no error that would end the app
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            // Only the first 10 bytes are kept, so they don't decode; the earlier 30-pixel-wide
            // picture must stay.
            show.showPic(Arrays.copyOf(frame, 10), 0, 2);
            pause(500);
            assertEquals(new ArrayList<>(), errors);
            assertEquals(30, view.getSWidth());
        } finally {
            // Resets the global RxJava handler, so later tests get the default error handling
            // again.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void savedConnectionsKeepOneRowPerAddressNewestFirst() {
        DbUtil db = new DbUtil(RuntimeEnvironment.getApplication());
        db.insertServiceConnectHistory("127.0.0.1", "a", null);
        db.insertServiceConnectHistory("127.0.0.2", "b", "Mac");
        // The same address as the first row: its password and name replace the old ones, and as
        // the newest row it sorts first, giving 2 rows, not 3.
        db.insertServiceConnectHistory("127.0.0.1", "c", "PC");
        List<ServiceConnectHistoryModel> list = db.queryServiceConnectHistoryList();
        assertEquals(2, list.size());
        assertEquals("127.0.0.1", list.get(0).ip);
        assertEquals("c", list.get(0).password);
        assertEquals("PC", list.get(0).name);
        assertEquals("127.0.0.2", list.get(1).ip);
        db.deleteAllServiceConnectHistory();
        assertTrue(db.queryServiceConnectHistoryList().isEmpty());
    }

    private static ServiceConnectRvAdapter adapter(List<ServiceConnectHistoryModel> rows) {
        // The adapter is subclassed with an empty onClickItemListener so it can hold and change
        // rows without a screen.
        return new ServiceConnectRvAdapter(rows, RuntimeEnvironment.getApplication()) {
            @Override
            public void onClickItemListener(int position) {
            }
        };
    }

    @Test
    public void foundServicesMergeByAddressAndTakeSavedPasswords() {
        List<ServiceConnectHistoryModel> history = new ArrayList<>();
        history.add(new ServiceConnectHistoryModel("127.0.0.5", "saved", "Old name"));
        ServiceConnectRvAdapter services = adapter(new ArrayList<>());

        services.addItem(new ServiceConnectHistoryModel("127.0.0.5", "", "Design PC"), history);
        // A second find at the same address updates the existing row's name instead of adding a
        // row; the password comes from the history row with that address.
        services.addItem(new ServiceConnectHistoryModel("127.0.0.5", "", "Renamed PC"), history);
        assertEquals(1, services.getItemCount());
        assertEquals("saved", services.getDataList().get(0).password);
        assertEquals("Renamed PC", services.getDataList().get(0).name);

        // With true the row stays, as the message below says; with false the same name removes it.
        services.deleteItem("Renamed PC", true);
        assertEquals("a lost service only clears its flags in the history", 1, services.getItemCount());
        services.deleteItem("Renamed PC", false);
        assertEquals(0, services.getItemCount());
    }

    @Test
    public void aConnectingRowMovesToTheTopAndOnlyOneRowIsConnected() {
        List<ServiceConnectHistoryModel> rows = new ArrayList<>();
        rows.add(new ServiceConnectHistoryModel("127.0.0.1", "a", "A"));
        rows.add(new ServiceConnectHistoryModel("127.0.0.2", "b", "B"));
        ServiceConnectRvAdapter history = adapter(rows);

        ServiceConnectHistoryModel connecting = new ServiceConnectHistoryModel("127.0.0.2", "b2", "B");
        // The address matches the second row, so the count stays 2 and the new object takes the
        // top place in the loading state.
        history.addConnectItem(connecting);
        assertEquals(2, history.getItemCount());
        assertTrue(history.getDataList().get(0) == connecting && connecting.loading);

        // Only the row with this address is marked connected, and its loading flag is cleared.
        history.updateConnecting("127.0.0.2");
        assertTrue(connecting.connecting);
        assertFalse(connecting.loading || history.getDataList().get(1).connecting);
        // An error clears both flags on the connecting row.
        history.updateError();
        assertFalse(connecting.connecting || connecting.loading);
    }
}
