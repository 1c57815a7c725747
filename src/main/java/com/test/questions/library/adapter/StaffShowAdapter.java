/*
 * Downloads each item's URL on a background thread and, when the bytes pass the MIDI header check,
 * builds a SheetMusic view inside that row's sheet_content layout on the handler's thread. convert
 * stores the row layout in the shared sheet_content field, and main snapshots it before the thread
 * starts, so each download keeps its own target. The handler task then puts that snapshot back
 * into the field before createSheetMusic reads it. A download or parse failure shows a Toast
 * through the same handler.
 */
package com.test.questions.library.adapter;

import android.net.Uri;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvarex.music.sheetmusic.midi.FileUri;
import com.ralvarex.music.sheetmusic.midi.MidiFile;
import com.ralvarex.music.sheetmusic.view.SheetMusic;
import com.test.questions.library.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class StaffShowAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public StaffShowAdapter() {
        super(R.layout.do_the_analysis_solfeggio);
    }

    /**
     * Overwritten on every convert call, so it only points at the most recently bound row;
     * background work must not read it directly.
     */
    LinearLayout sheet_content;
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        sheet_content = helper.getView(R.id.sheet_content);
        Uri uri = Uri.parse(item);
        // The item string is parsed both as a Uri for the FileUri label and as a URL for the
        // download.
        main(item,new FileUri (uri,null),false);
    }
    public void main(final String url, final FileUri file,final boolean isShowView) {
        // Captured now because another row may be bound, changing sheet_content, before the thread
        // finishes.
        final LinearLayout content = sheet_content;
        Thread t = new Thread() {
            public void run() {
                try {
                    URL u = new URL(url);
                    saveBinary(u, file,isShowView, content);
                } catch (MalformedURLException e) {
                    // Both failure paths end in showError, which posts the Toast back to the
                    // handler's thread.
                    System.out.println(url + "is not URL");
                    showError(url);
                } catch (IOException e) {
                    System.out.println(e);
                    showError(url);
                }
            }

        };
        t.start();
    }

    byte[] dataL;
    FileUri fileL;
    boolean isToShowView;
    /**
     * Public overload that targets whatever layout sheet_content holds at call time.
     */
    public void saveBinary(URL u, final FileUri file,boolean isShowView) throws IOException {
        saveBinary(u, file, isShowView, sheet_content);
    }

    private void saveBinary(URL u, final FileUri file, boolean isShowView, final LinearLayout content) throws IOException {
        URLConnection uc = u.openConnection();
        // getContentLength returns -1 when the length is unknown, and the loop then reads until
        // end of stream.
        int contentLength = uc.getContentLength();
        byte[] data;
        try (InputStream raw = uc.getInputStream()) {
            InputStream in = new BufferedInputStream(raw);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int bytesRead = 0;
            int offset = 0;
            while (contentLength < 0 || offset < contentLength) {
                int toRead = buffer.length;
                if (contentLength >= 0) {
                    // Caps each read so it never passes the declared length, e.g. 20000 bytes
                    // reads 8192, 8192, then min(8192, 3616) = 3616, ending at offset 20000.
                    toRead = Math.min(toRead, contentLength - offset);
                }
                bytesRead = in.read(buffer, 0, toRead);
                if (bytesRead == -1) {
                    break;
                }
                out.write(buffer, 0, bytesRead);
                offset += bytesRead;
            }
            data = out.toByteArray();
            // A stream that ends before the declared length raises IOException, which main turns
            // into showError.
            if (contentLength >= 0 && offset != contentLength) {
                throw new IOException("Only read " + offset + " bytes; Expected " + contentLength + " bytes");
            }
        }
        if (data.length > 6 && MidiFile.hasMidiHeader(data)) {
            // Keeps the last accepted download for mUpdateResults, which reads these three fields.
            this.dataL=data;
            this.fileL=file;
            this.isToShowView=isShowView;
            final byte[] songData = data;
            handlerd.post(new Runnable() {
                public void run() {
                    // Restores this download's own layout, because createSheetMusic works on the
                    // field rather than a parameter.
                    sheet_content = content;
                    midifile = new MidiFile(songData, file.toString());
                    createSheetMusic(midifile);
                }
            });
        }
        else
        {
            handlerd.post(new Runnable() {
                public void run() {
                    Toast.makeText(mContext, "Error: Unable to open song: " + file.toString(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the adapter, so
     * posted tasks run there.
     */
    final Handler handlerd = new Handler();
    // Builds the sheet music on the main thread once the download is done.
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            midifile = new MidiFile(dataL, fileL.toString());
            createSheetMusic(midifile);
        }
    };

    private void showError(final String song) {
        handlerd.post(new Runnable() {
            public void run() {
                Toast.makeText(mContext, "Error: Unable to open song: " + song, Toast.LENGTH_LONG).show();
            }
        });
    }

    MidiFile midifile;
    private SheetMusic sheet;
    private void createSheetMusic(MidiFile midifile) {
        // Walks backwards so removing a child does not shift indices still to be visited; only
        // existing SheetMusic children are dropped, so each layout holds one sheet.
        for (int i = sheet_content.getChildCount() - 1; i >= 0; i--)
            if (sheet_content.getChildAt(i) instanceof SheetMusic)
                sheet_content.removeViewAt(i);

        sheet = new SheetMusic(mContext);
        sheet.init(midifile,null);
        sheet_content.addView(sheet);
        sheet_content.requestLayout();
        sheet.draw();
    }
}
