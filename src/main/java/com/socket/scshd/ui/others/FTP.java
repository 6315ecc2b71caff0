/*
 * Moves files to and from the FTP server set in the "config" preferences. Each public method opens
 * its own connection with open(), does one operation and closes it in a finally block, so no
 * connection outlives a call. The preferences are read once, in the constructor, so changed
 * settings need a new instance. Every method blocks while it runs. It reports its steps through
 * the listener and throws IOException on failure, except that a missing download and a failed
 * delete are only reported.
 */
package com.socket.scshd.ui.others;

import android.content.Context;
import android.content.SharedPreferences;

import com.socket.scshd.ApplicationEx;
import com.socket.scshd.ui.setting.PermissionSettingActivity;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Moves the configuration database to and from the transfer server over FTP. The server is set
 * in the "config" preferences: ftp_server, ftp_port (21), ftp_user (anonymous) and ftp_password.
 * Each step is reported to the listener with one of PermissionSettingActivity's FTP_* texts.
 */
public class FTP {
	private static final String PREFS_CONFIG = "config";

	private final String server;
	private final int port;
	private final String user;
	private final String password;

	public interface UploadProgressListener {
		void onUploadProgress(String currentStep, long uploadSize, File file);
	}

	public interface DownLoadProgressListener {
		void onDownLoadProgress(String currentStep, long downProcess, File file);
	}

	public interface DeleteFileProgressListener {
		void onDeleteProgress(String currentStep);
	}

	public FTP() {
		SharedPreferences prefs = ApplicationEx.getInstance().getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE);
		server = prefs.getString("ftp_server", "");
		port = prefs.getInt("ftp_port", 21);
		user = prefs.getString("ftp_user", "anonymous");
		password = prefs.getString("ftp_password", "");
	}

	/**
	 * Connects, checks the greeting reply and logs in. An empty server fails before any connection
	 * is made.
	 */
	private FTPClient open() throws IOException {
		if (server.length() == 0) {
			throw new IOException(PermissionSettingActivity.FTP_CONNECT_FAIL + ": no server set");
		}
		FTPClient client = new FTPClient();
		client.connect(server, port);
		// Either a negative greeting or a rejected login disconnects the client before throwing,
		// so no socket is left open.
		if (!FTPReply.isPositiveCompletion(client.getReplyCode()) || !client.login(user, password)) {
			client.disconnect();
			throw new IOException(PermissionSettingActivity.FTP_CONNECT_FAIL);
		}
		client.enterLocalPassiveMode();
		// Binary mode keeps the transferred bytes unchanged; ASCII mode could rewrite line
		// endings.
		client.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
		return client;
	}

	private static void close(FTPClient client) throws IOException {
		// Logs out only if the client is still connected; an IOException from logout or disconnect
		// goes to the caller.
		if (client.isConnected()) {
			client.logout();
			client.disconnect();
		}
	}

	public void uploadSingleFile(final File localFile, String remoteName, String remotePath,
			final UploadProgressListener listener) throws IOException {
		FTPClient client = open();
		// Reported only after open succeeds; if connecting fails, the exception comes with no
		// listener call.
		listener.onUploadProgress(PermissionSettingActivity.FTP_CONNECT_SUCCESSS, 0, localFile);
		try {
			if (remotePath != null && remotePath.length() > 0) {
				// The result of makeDirectory is ignored, so an existing directory is fine; only a
				// failed change of directory fails the upload.
				client.makeDirectory(remotePath);
				if (!client.changeWorkingDirectory(remotePath)) {
					listener.onUploadProgress(PermissionSettingActivity.FTP_UPLOAD_FAIL, 0, localFile);
					throw new IOException(PermissionSettingActivity.FTP_UPLOAD_FAIL + ": " + remotePath);
				}
			}
			client.setCopyStreamListener(new CopyStreamAdapter() {
				@Override
				public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
					// Reports the running byte total, e.g. 4096 after two 2048-byte blocks.
					listener.onUploadProgress(PermissionSettingActivity.FTP_UPLOAD_LOADING, totalBytesTransferred, localFile);
				}
			});
			InputStream in = new FileInputStream(localFile);
			boolean stored;
			try {
				// The local stream is closed even if storeFile throws.
				stored = client.storeFile(remoteName, in);
			} finally {
				in.close();
			}
			// The final step carries the local file length, for a failure as well as a success.
			listener.onUploadProgress(stored ? PermissionSettingActivity.FTP_UPLOAD_SUCCESS
					: PermissionSettingActivity.FTP_UPLOAD_FAIL, localFile.length(), localFile);
			if (!stored) {
				throw new IOException(PermissionSettingActivity.FTP_UPLOAD_FAIL);
			}
		} finally {
			// Runs after a failure too, so the listener always ends with FTP_DISCONNECT_SUCCESS,
			// even when an exception follows.
			close(client);
			listener.onUploadProgress(PermissionSettingActivity.FTP_DISCONNECT_SUCCESS, 0, localFile);
		}
	}

	/**
	 * Reports FTP_DOWN_LOADING with the percentage done, ending at 100, then FTP_DOWN_SUCCESS.
	 */
	public void downloadSingleFile(String remotePath, String localDir, String localName,
			final DownLoadProgressListener listener) throws IOException {
		FTPClient client = open();
		final File localFile = new File(localDir, localName);
		try {
			// The size of the first listed entry is taken as the download total.
			FTPFile[] files = client.listFiles(remotePath);
			if (files.length == 0) {
				// A missing file is reported with a null file and returns without throwing.
				listener.onDownLoadProgress(PermissionSettingActivity.FTP_FILE_NOTEXISTS, 0, null);
				return;
			}
			// A listed size of 0 is raised to 1 to avoid division by zero. Example: a size of 2048
			// with 1024 bytes done gives 50.
			final long size = Math.max(1, files[0].getSize());
			new File(localDir).mkdirs();
			client.setCopyStreamListener(new CopyStreamAdapter() {
				// Starts at -1 so the first callback always reports.
				private long lastPercent = -1;

				@Override
				public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
					// Capped at 100 in case more bytes arrive than were listed.
					long percent = Math.min(100, totalBytesTransferred * 100 / size);
					// Reports once per change in percentage, not once per block.
					if (percent != lastPercent) {
						lastPercent = percent;
						listener.onDownLoadProgress(PermissionSettingActivity.FTP_DOWN_LOADING, percent, localFile);
					}
				}
			});
			OutputStream out = new FileOutputStream(localFile);
			boolean retrieved;
			try {
				retrieved = client.retrieveFile(remotePath, out);
			} finally {
				out.close();
			}
			if (retrieved) {
				// Sends 100 even when the last callback reported less, e.g. when the listed size
				// was larger than the bytes retrieved.
				listener.onDownLoadProgress(PermissionSettingActivity.FTP_DOWN_LOADING, 100, localFile);
			}
			listener.onDownLoadProgress(retrieved ? PermissionSettingActivity.FTP_DOWN_SUCCESS
					: PermissionSettingActivity.FTP_DOWN_FAIL, retrieved ? 100 : 0, localFile);
		} finally {
			close(client);
		}
	}

	public void deleteSingleFile(String remotePath, DeleteFileProgressListener listener) throws IOException {
		FTPClient client = open();
		try {
			// A refused delete is only reported as FTP_DELETEFILE_FAIL; it is not thrown.
			listener.onDeleteProgress(client.deleteFile(remotePath) ? PermissionSettingActivity.FTP_DELETEFILE_SUCCESS
					: PermissionSettingActivity.FTP_DELETEFILE_FAIL);
		} finally {
			close(client);
		}
	}
}
