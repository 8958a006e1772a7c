package app.crop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

/**
 * Sends a document file and its destination folder to the documents server as a multipart form
 * POST (fields "destFolder" and "file"). Progress runs from the start percentage to 100. The
 * server's answer, or an error text starting "Error Uploading" or "ERROR: ", is left in
 * BarcodeReaderPanel.statusText.
 */
final class UploadTask extends SwingWorker<Void, Void>
{
    private final int startPercent;
    private final String url;
    private final File file;
    private final String destFolder;

    UploadTask(int startPercent, JProgressBar progressBar, String url, File file, String destFolder)
    {
        this.startPercent = startPercent;
        this.url = url;
        this.file = file;
        this.destFolder = destFolder;
    }

    @Override
    protected Void doInBackground()
    {
        BarcodeReaderPanel.statusText = "";
        setProgress(Math.max(0, Math.min(startPercent, 100)));
        String boundary = "----EBRUpload" + System.currentTimeMillis();
        try {
            byte[] content = Files.readAllBytes(file.toPath());
            byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"destFolder\"\r\n\r\n" + destFolder
                    + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8);
            byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setFixedLengthStreamingMode(head.length + content.length + tail.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(head);
                for (int sent = 0; sent < content.length; sent += 65536) {
                    int n = Math.min(65536, content.length - sent);
                    out.write(content, sent, n);
                    setProgress(startPercent + (100 - startPercent) * (sent + n) / Math.max(1, content.length));
                }
                out.write(tail);
            }
            int code = conn.getResponseCode();
            InputStream answer = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (answer != null) {
                answer.transferTo(text);
                answer.close();
            }
            String message = text.toString(StandardCharsets.UTF_8).trim();
            BarcodeReaderPanel.statusText = code / 100 == 2 ? message
                    : "Error Uploading Document (HTTP " + code + "): " + message;
        } catch (Exception e) {
            BarcodeReaderPanel.statusText = "ERROR: " + e.getMessage();
        }
        setProgress(100);
        return null;
    }
}
