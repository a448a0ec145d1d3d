package stubs.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanrelor.quzhou.HomeActivity;
import com.lanrelor.resource.AppContext;
import com.pelvofen.httpclient.client.HttpConfig;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the server stand-in on this machine, then the app's launcher activity under
 * Robolectric (the Android host here), which this driver plays for a user: it starts the screens,
 * services and web pages that the app asks for, hands back results, and prints what each screen
 * shows. Then it reads commands from standard input (see the README, "Start"): "click TEXT-OR-ID",
 * "longclick TEXT-OR-ID", "type ID [TEXT]", "tap ID X Y", "swipe ID left|right|up|down",
 * "link ID-OR-TEXT", "back", "restart", "show", "quit".
 */
public class StartApp {

	public static void main(String[] args) throws Exception {
		StubServer server = new StubServer();
		server.start(8765);
		org.junit.runner.Result result = new JUnitCore().run(Screens.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Screens {
		private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>");
		private static final Pattern ONLOAD = Pattern.compile("<body onload=\"location.href='([^']*)'\"");
		private static final Pattern LINK = Pattern.compile(
				"<a id=\"([^\"]*)\" href=\"([^\"]*)\"(?: onclick=\"location.href='([^']*)'\")?>(.*?)</a>");

		private final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();
		/** The request code each screen was started with, for the screen below it. */
		private final Map<Activity, Integer> requestCodes = new HashMap<Activity, Integer>();
		private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<Class<?>, ServiceController<? extends Service>>();
		/** Per WebView, the last address loaded that this driver has handled, its page and that page's links. */
		private final Map<WebView, String> handled = new HashMap<WebView, String>();
		private final Map<WebView, String> pages = new HashMap<WebView, String>();
		private final Map<WebView, List<String[]>> links = new HashMap<WebView, List<String[]>>();
		private int toasts;
		private String notifications = "";

		@Test
		public void run() throws Exception {
			stack.push(Robolectric.buildActivity(HomeActivity.class).setup());
			settle();
			show();
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			String line;
			while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
				String[] words = line.trim().split(" ", 2);
				String rest = words.length > 1 ? words[1] : "";
				toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
				if (words[0].equals("click") || words[0].equals("longclick")) {
					click(rest, words[0].equals("longclick"));
				} else if (words[0].equals("type") && !rest.isEmpty()) {
					String[] args = rest.split(" ", 2);
					View view = find(args[0]);
					if (view instanceof EditText)
						((EditText) view).setText(args.length > 1 ? args[1] : "");
					else if (view != null)
						System.out.println("no input field: " + args[0]);
				} else if (words[0].equals("tap") || words[0].equals("swipe")) {
					String[] args = (rest + " - -").split(" ");
					View view = find(args[0]);
					if (view != null && words[0].equals("tap") && (args[1] + " " + args[2]).matches("[0-9.]+ [0-9.]+"))
						touch(view, Float.parseFloat(args[1]), Float.parseFloat(args[2]), 0, 0);
					else if (view != null && args[1].matches("left|right|up|down")) {
						float dx = args[1].equals("left") ? -0.6f : args[1].equals("right") ? 0.6f : 0;
						float dy = args[1].equals("up") ? -0.6f : args[1].equals("down") ? 0.6f : 0;
						touch(view, view.getWidth() * (0.5f - dx * 0.5f), view.getHeight() * (0.5f - dy * 0.5f),
								view.getWidth() * dx, view.getHeight() * dy);
					}
				} else if (words[0].equals("link")) {
					link(rest);
				} else if (words[0].equals("back")) {
					PopupWindow popup = popup();
					Dialog dialog = dialog();
					if (popup != null)
						popup.dismiss();
					else if (dialog != null)
						dialog.onBackPressed();
					else
						top().onBackPressed();
				} else if (words[0].equals("restart")) {
					restart();
				} else if (!words[0].equals("show")) {
					System.out.println("commands: click, longclick, type, tap, swipe, link, back, restart, show, quit");
				}
				settle();
				show();
			}
		}

		private Activity top() {
			return stack.peek().get();
		}

		/**
		 * Lets the main looper (its clock running as a device's would) and the network layer's
		 * background requests finish, then does the host's part for what the app asked: started
		 * screens and services, finished screens with their results, web pages.
		 */
		private void settle() throws Exception {
			for (int round = 0; round < 20; round++) {
				for (int i = 0; i < 20; i++) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
					Thread.sleep(100);
				}
				if (!(startServices() | startActivities() | closeFinished() | loadPages()))
					return;
			}
		}

		private boolean startServices() throws Exception {
			Application app = RuntimeEnvironment.getApplication();
			boolean started = false;
			for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; started = true) {
				Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
				ServiceController<? extends Service> service = services.get(type);
				if (service == null)
					services.put(type, service = Robolectric.buildService(type, intent).create());
				service.withIntent(intent).startCommand(0, services.size());
				System.out.println("--- service started: " + type.getSimpleName());
			}
			return started;
		}

		/** Opens, oldest first, the screens that the app started since the last look. */
		private boolean startActivities() throws Exception {
			ShadowActivity shadow = shadowOf(top());
			ArrayDeque<ShadowActivity.IntentForResult> started = new ArrayDeque<ShadowActivity.IntentForResult>();
			for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; )
				started.push(next);
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			for (ShadowActivity.IntentForResult next : started)
				open(next.intent, next.requestCode);
			return !started.isEmpty();
		}

		/** Starts the screen of intent over the one on top, or brings an open one back (CLEAR_TOP). */
		private void open(Intent intent, int requestCode) throws Exception {
			if (intent.getComponent() == null) {
				ResolveInfo info = top().getPackageManager().resolveActivity(intent, 0);
				if (info == null || !info.activityInfo.packageName.equals(top().getPackageName())) {
					System.out.println("--- opens outside the app: " + intent.getAction() + " " + intent.getData()
							+ (intent.getType() == null ? "" : " (" + intent.getType() + ")"));
					return;
				}
				intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
			}
			String name = intent.getComponent().getClassName();
			Class<? extends Activity> type;
			try {
				type = Class.forName(name).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				System.out.println("--- no such screen: " + name);
				return;
			}
			boolean open = stack.stream().anyMatch(c -> c.get().getClass() == type);
			if (open && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
				if (top().getClass() != type)
					stack.pop().pause().stop().destroy();
				while (top().getClass() != type)
					stack.pop().destroy();
				if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
					stack.peek().newIntent(intent).restart().resume();
					return;
				}
				stack.pop().destroy();
			} else if (!top().isFinishing()) {
				stack.peek().pause().stop();
			}
			stack.push(Robolectric.buildActivity(type, intent).setup());
			requestCodes.put(top(), requestCode);
		}

		/** Closes finished screens; one started for a result hands it to the screen below. */
		private boolean closeFinished() {
			boolean closed = false;
			for (ActivityController<? extends Activity> c : new ArrayList<ActivityController<? extends Activity>>(stack)) {
				if (stack.size() == 1 || !c.get().isFinishing())
					continue;
				closed = true;
				if (c != stack.peek()) {
					stack.remove(c);
					c.destroy();
					continue;
				}
				stack.pop().pause();
				Integer requestCode = requestCodes.remove(c.get());
				if (requestCode != null && requestCode >= 0)
					ReflectionHelpers.callInstanceMethod(Activity.class, top(), "onActivityResult",
							ClassParameter.from(int.class, requestCode),
							ClassParameter.from(int.class, shadowOf(c.get()).getResultCode()),
							ClassParameter.from(Intent.class, shadowOf(c.get()).getResultIntent()));
				stack.peek().restart().resume();
				c.stop().destroy();
			}
			return closed;
		}

		/**
		 * A browser's part for the WebViews of the top screen: each newly loaded address gets the
		 * page callbacks; a page of the app's server is fetched, its title handed on and its links
		 * kept for "link"; its body's onload address is followed.
		 */
		private boolean loadPages() throws Exception {
			boolean loaded = false;
			for (WebView web : views(top().getWindow().getDecorView(), WebView.class)) {
				ShadowWebView shadow = shadowOf(web);
				String url = shadow.getLastLoadedUrl();
				if (url == null || url == handled.get(web))
					continue;
				handled.put(web, url);
				loaded = true;
				if (url.startsWith("javascript:")) {
					System.out.println("--- page script: " + url);
					continue;
				}
				pages.put(web, url);
				System.out.println("--- page loads: " + url);
				WebViewClient client = shadow.getWebViewClient();
				WebChromeClient chrome = shadow.getWebChromeClient();
				String html = "";
				if (client != null)
					client.onPageStarted(web, url, null);
				shadow.pushEntryToHistory(url);
				URL api = new URL(HttpConfig.getServerUrl(web.getContext()));
				if (url.startsWith(new URL(api, "/").toString())) {
					try (InputStream body = new URL(url).openStream()) {
						html = new String(body.readAllBytes(), StandardCharsets.UTF_8);
					}
				} else if (client != null) {
					client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "not served here", url);
				}
				List<String[]> found = new ArrayList<String[]>();
				Matcher m = LINK.matcher(html);
				while (m.find())
					found.add(new String[] {m.group(1), m.group(4), m.group(2), m.group(3)});
				links.put(web, found);
				Matcher title = TITLE.matcher(html);
				if (chrome != null) {
					if (title.find())
						chrome.onReceivedTitle(web, title.group(1));
					chrome.onProgressChanged(web, 100);
				}
				if (client != null)
					client.onPageFinished(web, url);
				Matcher onload = ONLOAD.matcher(html);
				if (onload.find())
					navigate(web, onload.group(1));
			}
			return loaded;
		}

		/** A navigation that the page starts: the app's WebViewClient may take it, else it loads. */
		private void navigate(WebView web, String url) {
			WebViewClient client = shadowOf(web).getWebViewClient();
			if (client == null || !client.shouldOverrideUrlLoading(web, url))
				web.loadUrl(url);
		}

		private void link(String key) {
			for (WebView web : views(top().getWindow().getDecorView(), WebView.class))
				for (String[] link : links.getOrDefault(web, new ArrayList<String[]>()))
					if (link[0].equals(key) || link[1].equals(key)) {
						if (link[3] != null)
							navigate(web, link[3]);
						navigate(web, link[2]);
						return;
					}
			System.out.println("no link: " + key);
		}

		/** Closes every screen and starts the launcher as a new process of the same install would. */
		private void restart() {
			stack.pop().pause().stop().destroy();
			while (!stack.isEmpty())
				stack.pop().destroy();
			requestCodes.clear();
			handled.clear();
			pages.clear();
			links.clear();
			AppContext.isLoggedIn = false;
			AppContext.currentUser = null;
			AppContext.userId = null;
			RuntimeEnvironment.getApplication().onCreate();
			stack.push(Robolectric.buildActivity(HomeActivity.class).setup());
		}

		private void show() {
			Activity top = top();
			System.out.println("=== " + top.getClass().getSimpleName());
			print(top.getWindow().getDecorView(), "");
			for (WebView web : views(top.getWindow().getDecorView(), WebView.class))
				if (web.isShown() && pages.get(web) != null) {
					System.out.println("--- page: " + pages.get(web));
					for (String[] link : links.get(web))
						System.out.println("[link " + link[0] + "] " + link[1]);
				}
			PopupWindow popup = popup();
			if (popup != null) {
				System.out.println("--- popup");
				print(popup.getContentView(), "");
			}
			Dialog dialog = dialog();
			if (dialog != null) {
				System.out.println("--- dialog");
				print(dialog.getWindow().getDecorView(), "");
			}
			List<android.widget.Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
			if (shown.size() > toasts)
				System.out.println("--- toast: " + ShadowToast.getTextOfLatestToast());
			String now = "";
			NotificationManager manager = (NotificationManager) top.getSystemService(Context.NOTIFICATION_SERVICE);
			for (Notification n : shadowOf(manager).getAllNotifications())
				now += "--- notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
						+ n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\n";
			if (!now.equals(notifications))
				System.out.print(notifications = now);
			System.out.flush();
		}

		/** The popup window that the top screen shows, if any. */
		private PopupWindow popup() {
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return popup != null && popup.isShowing() && owner(popup.getContentView().getContext()) == top() ? popup : null;
		}

		/** The newest dialog that the top screen shows, if any. */
		private Dialog dialog() {
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			for (int i = shown.size() - 1; i >= 0; i--)
				if (shown.get(i).isShowing() && owner(shown.get(i).getContext()) == top())
					return shown.get(i);
			return null;
		}

		private static Activity owner(Context context) {
			while (!(context instanceof Activity) && context instanceof ContextWrapper)
				context = ((ContextWrapper) context).getBaseContext();
			return context instanceof Activity ? (Activity) context : null;
		}

		/** A page of a ViewPager other than its current one: off the screen. */
		private static boolean offPage(View view) {
			return view.getParent() instanceof ViewPager && !((ViewPager.LayoutParams) view.getLayoutParams()).isDecor
					&& ReflectionHelpers.<Integer>getField(view.getLayoutParams(), "position") != ((ViewPager) view.getParent()).getCurrentItem();
		}

		private void print(View view, String indent) {
			if (view.getVisibility() != View.VISIBLE || offPage(view))
				return;
			String name = view.getId() > 0xffffff ? idName(view) : "";
			if (view instanceof TextView) {
				CharSequence text = ((TextView) view).getText();
				if (text.length() > 0 || view instanceof EditText)
					System.out.println(indent + "[" + view.getClass().getSimpleName()
							+ (name.isEmpty() ? "" : " " + name) + (view.isEnabled() ? "" : ", not enabled") + "] " + text);
			} else if (!name.isEmpty() && (view instanceof ImageView || view instanceof AdapterView
					|| view instanceof ViewPager || view instanceof ScrollView)) {
				System.out.println(indent + "[" + view.getClass().getSimpleName() + " " + name + " "
						+ view.getWidth() + "x" + view.getHeight() + "]");
			}
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++)
					print(group.getChildAt(i), view instanceof AdapterView ? indent + "  - " : indent);
			}
		}

		private String idName(View view) {
			try {
				return view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException e) {
				return "";
			}
		}

		private static <T extends View> List<T> views(View view, Class<T> type) {
			List<T> found = new ArrayList<T>();
			if (type.isInstance(view))
				found.add(type.cast(view));
			if (view instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
					found.addAll(views(((ViewGroup) view).getChildAt(i), type));
			return found;
		}

		/**
		 * The view named key (an id or a text) that the user sees on top: in the popup, else the
		 * dialog, else the top screen. One that is there but hidden is not found, and said so.
		 */
		private View find(String key) {
			PopupWindow popup = popup();
			Dialog dialog = dialog();
			View root = popup != null ? popup.getContentView()
					: dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
			View view = find(root, key, true);
			if (view == null)
				System.out.println(find(root, key, false) != null ? "not shown: " + key
						: root != top().getWindow().getDecorView() && find(top().getWindow().getDecorView(), key, true) != null
						? "under the " + (popup != null ? "popup" : "dialog") + ": " + key : "no view: " + key);
			return view;
		}

		private View find(View view, String key, boolean shown) {
			if (shown && (view.getVisibility() != View.VISIBLE || offPage(view)))
				return null;
			if (key.equals(view.getId() > 0xffffff ? idName(view) : null)
					|| (view instanceof TextView && key.contentEquals(((TextView) view).getText())))
				return view;
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					View found = find(group.getChildAt(i), key, shown);
					if (found != null)
						return found;
				}
			}
			return null;
		}

		/**
		 * A tap (or a long press) on the view named key: the innermost view under it that takes
		 * it does, as on a device; in a list row where no view does, it is the list's item click.
		 */
		private void click(String key, boolean longClick) {
			View view = find(key);
			if (view != null)
				click(view, key, longClick);
		}

		private void click(View view, String key, boolean longClick) {
			for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				if (takes(v, longClick)) {
					if (!v.isEnabled())
						System.out.println("not enabled: " + key);
					else if (longClick)
						v.performLongClick();
					else
						v.performClick();
					return;
				}
				if (v.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) v.getParent();
					int position = list.getPositionForView(v);
					if (!list.isEnabled() || (list.getAdapter() instanceof ListAdapter && !((ListAdapter) list.getAdapter()).isEnabled(position)))
						System.out.println("not enabled: " + key);
					else if (!longClick)
						list.performItemClick(v, position, list.getItemIdAtPosition(position));
					else if (list.getOnItemLongClickListener() != null)
						list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
					return;
				}
			}
			int[] at = new int[2];
			view.getLocationInWindow(at);
			View under = under(view.getRootView(), at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2, longClick);
			if (under != null)
				click(under, key, longClick);
		}

		/** The topmost view at x, y (window coordinates) that takes a tap: a touch falls through the others. */
		private static View under(View view, int x, int y, boolean longClick) {
			int[] at = new int[2];
			view.getLocationInWindow(at);
			if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight())
				return null;
			for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
				View found = under(((ViewGroup) view).getChildAt(i), x, y, longClick);
				if (found != null)
					return found;
			}
			return takes(view, longClick) ? view : null;
		}

		private static boolean takes(View view, boolean longClick) {
			return longClick ? view.isLongClickable() : view.isClickable();
		}

		/** A touch at x, y of view, moved by dx, dy before it is lifted (a swipe), through its touch handling. */
		private void touch(View view, float x, float y, float dx, float dy) {
			long down = SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int step = 1; step <= 10 && (dx != 0 || dy != 0); step++)
				view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
						x + dx * step / 10, y + dy * step / 10, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
			for (int frame = 0; frame < 60; frame++) {
				// the frames a device draws while the view scrolls on
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
				view.computeScroll();
			}
		}
	}
}
