/*
 * Three callbacks: a stop check by id, intent handling, and finishing a job.
 */
package app.util;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobCallback {
  boolean shouldStop(int id);

  void handleIntent(Intent intent);

  void finishJob(JobParameters jobParameters, boolean success);
}
