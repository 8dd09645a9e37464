package alvoVan.max.voip;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the VoIP engine's background service; it only carries the push poll interval
 * (minutes) that the main screen logs.
 */
public class VoipService extends Service {

	public static int pushInterval = 30;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
