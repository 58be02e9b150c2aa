/*
 * Exercises the tutorial screen. Its model spinner is filled from Config.arrList_gallModel, and
 * its PDF and video lists change with the chosen model. tutorials opens the screen from the
 * dashboard tile, choose selects a model by id, and list returns either RecyclerView. The tests
 * follow a video into the player and download a PDF with and without the server. They also check
 * the messages for no models, a model without documents and a video without a file.
 */
package com.soltevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.webkit.WebView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.activity.DashBoardActivity;
import com.soltevo.activity.TutorialActivity;
import com.soltevo.activity.YoutubePlayerActivity;
import com.soltevo.util.Config;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Tutorials of a model, PDFs and videos. */
public class TutorialTest extends AppTest {

    static TutorialActivity tutorials() {
        DashBoardActivity dashboard = dashboard();
        click(dashboard, R.id.ll_tutorial);
        return next(dashboard, TutorialActivity.class);
    }

    static void choose(TutorialActivity tutorials, String modelId) {
        Spinner models = tutorials.findViewById(R.id.sp_model);
        // Finds the spinner position by searching the shared model list. This assumes the
        // spinner's entries are in the list's order. If no id matches, the selection is left as it
        // was.
        for (int i = 0; i < Config.arrList_gallModel.size(); i++) {
            if (Config.arrList_gallModel.get(i).getModel_id().equals(modelId)) {
                models.setSelection(i);
            }
        }
        // Lets the selection listener reload the PDF and video lists before they are read.
        idle();
    }

    static RecyclerView list(TutorialActivity tutorials, int id) {
        return tutorials.findViewById(id);
    }

    @Test
    public void aModelsPdfsAndVideosAreListedAndAVideoPlays() {
        TutorialActivity tutorials = tutorials();
        // Five models are expected, and the first model's documents are listed before any choice
        // is made.
        assertEquals(5, ((Spinner) tutorials.findViewById(R.id.sp_model)).getCount());
        assertNotNull(row(list(tutorials, R.id.rv_pdfList), "TV-32HD user manual"));
        assertNotNull(row(list(tutorials, R.id.rv_videoList), "TV-32HD wall mounting"));

        choose(tutorials, "22");
        // After model 22 is chosen, only that model's single PDF is left in the list.
        assertEquals(1, list(tutorials, R.id.rv_pdfList).getAdapter().getItemCount());
        assertNotNull(row(list(tutorials, R.id.rv_pdfList), "WM-80FL user manual"));
        row(list(tutorials, R.id.rv_videoList), "WM-80FL drum clean").performClick();
        YoutubePlayerActivity player = next(tutorials, YoutubePlayerActivity.class);
        assertEquals("WM-80FL drum clean", text(player, R.id.tv_video_title));
        WebView web = player.findViewById(R.id.webView);
        // The player loads the video's embed address into its WebView, which the shadow records as
        // the last loaded URL.
        assertEquals("https://www.youtube.com/embed/Xs0wm80drm1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aPdfIsDownloaded() throws Exception {
        TutorialActivity tutorials = tutorials();
        row(list(tutorials, R.id.rv_pdfList), "TV-32HD user manual").performClick();
        idle();
        assertEquals("File downloaded to the SD card", ShadowToast.getTextOfLatestToast());
        // The download is expected in external storage and must begin with the %PDF header.
        File pdf = new File(Environment.getExternalStorageDirectory(), "Blaupunkt/tv32hd-manual.pdf");
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));

        // The server goes away after the first download, so the same click now fails with an error
        // toast.
        offline();
        row(list(tutorials, R.id.rv_pdfList), "TV-32HD user manual").performClick();
        idle();
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheServerTheTutorialsSayThereAreNoModels() {
        DashBoardActivity dashboard = dashboard();
        // Offline before the tutorial screen opens, so its model request fails. The screen toasts
        // but stays open rather than finishing.
        offline();
        click(dashboard, R.id.ll_tutorial);
        TutorialActivity tutorials = next(dashboard, TutorialActivity.class);
        assertEquals(tutorials.getString(R.string.nomodel), ShadowToast.getTextOfLatestToast());
        assertFalse(tutorials.isFinishing());
    }

    @Test
    public void aModelWithoutDocumentsOrAVideoWithoutFileSaysSo() {
        TutorialActivity tutorials = tutorials();
        // A model without documents toasts and empties the PDF list.
        choose(tutorials, "31");
        assertEquals("No documents for this model", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(tutorials, R.id.rv_pdfList).getAdapter().getItemCount());

        choose(tutorials, "21");
        // Clicking a video row without a file toasts and does not open the player.
        row(list(tutorials, R.id.rv_videoList), "WM-70TL quick start").performClick();
        assertEquals("Tutorial not available", ShadowToast.getTextOfLatestToast());
        assertFalse(tutorials.isFinishing());
    }
}
