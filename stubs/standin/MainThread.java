// Helper of the stand-ins: SDKs answer later on the main thread.
package standin;

import android.os.Handler;
import android.os.Looper;

public class MainThread {

	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
