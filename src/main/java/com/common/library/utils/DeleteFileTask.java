/*
 * Deletes a file or directory path on an AsyncTask background thread via FileUtils; the path and
 * its kind are fixed at construction, and execute arguments are ignored.
 */
package com.common.library.utils;

import android.os.AsyncTask;

public class DeleteFileTask
  extends AsyncTask<String, Void, Boolean>
{
  private String path;
  private boolean isDirectory;
  
  public DeleteFileTask(String path)
  {
    this(path, false);
  }
  
  public DeleteFileTask(String path, boolean isDirectory) {
    this.path = path;
    this.isDirectory = isDirectory;
  }
  
  @Override
  protected Boolean doInBackground(String... params)
  {
    if (isDirectory) {
      return Boolean.valueOf(FileUtils.deleteDir(path));
    }
    return Boolean.valueOf(FileUtils.deleteFile(path));
  }
}
