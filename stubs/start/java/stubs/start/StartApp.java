package stubs.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelor.quzhou.HomeActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the server stand-in on this machine, then the app's launcher activity under
 * Robolectric (the Android host here). Prints what each screen shows, then reads commands from
 * standard input: "click TEXT-OR-ID", "type ID TEXT", "back", "show", "quit".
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
		private final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();

		@Test
		public void run() throws Exception {
			stack.push(Robolectric.buildActivity(HomeActivity.class).setup());
			show();
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			String line;
			while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
				String[] words = line.trim().split(" ", 3);
				Activity top = stack.peek().get();
				if (words[0].equals("click") && words.length > 1) {
					click(top.getWindow().getDecorView(), line.trim().substring(6));
				} else if (words[0].equals("type") && words.length > 2) {
					View view = find(top.getWindow().getDecorView(), words[1]);
					if (view instanceof EditText)
						((EditText) view).setText(words[2]);
				} else if (words[0].equals("back")) {
					top.onBackPressed();
				}
				settle();
				show();
			}
		}

		/** Lets the main looper and the network layer's background requests finish. */
		private void settle() throws Exception {
			for (int i = 0; i < 20; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(100);
			}
			Intent next = shadowOf(stack.peek().get()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				open(next);
				settle();
			}
			if (stack.size() > 1 && stack.peek().get().isFinishing()) {
				stack.pop().pause().stop().destroy();
				stack.peek().restart().resume();
				settle();
			}
		}

		/** Starts the screen of intent over the one on top, or brings an open one back (CLEAR_TOP). */
		private void open(Intent intent) throws Exception {
			String name = intent.getComponent().getClassName();
			boolean open = stack.stream().anyMatch(c -> c.get().getClass().getName().equals(name));
			if (open && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
				while (!stack.peek().get().getClass().getName().equals(name))
					stack.pop().pause().stop().destroy();
				stack.peek().newIntent(intent).restart().resume();
				return;
			}
			stack.peek().pause().stop();
			stack.push(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup());
		}

		private void show() {
			Activity top = stack.peek().get();
			System.out.println("=== " + top.getClass().getSimpleName());
			print(top.getWindow().getDecorView(), "");
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("--- dialog");
				print(dialog.getWindow().getDecorView(), "");
			}
			if (ShadowToast.getTextOfLatestToast() != null)
				System.out.println("--- toast: " + ShadowToast.getTextOfLatestToast());
			System.out.flush();
		}

		private void print(View view, String indent) {
			if (view.getVisibility() != View.VISIBLE)
				return;
			if (view instanceof TextView) {
				CharSequence text = ((TextView) view).getText();
				String name = view.getId() > 0 ? idName(view) : "";
				if (text.length() > 0 || view instanceof EditText)
					System.out.println(indent + "[" + view.getClass().getSimpleName()
							+ (name.isEmpty() ? "" : " " + name) + "] " + text);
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

		private View find(View view, String key) {
			boolean match = key.equals(view.getId() > 0 ? idName(view) : null)
					|| (view instanceof TextView && key.contentEquals(((TextView) view).getText()));
			if (match && view.getVisibility() == View.VISIBLE)
				return view;
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					View found = find(group.getChildAt(i), key);
					if (found != null)
						return found;
				}
			}
			return null;
		}

		private void click(View root, String key) {
			View view = find(root, key);
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (view == null && dialog != null && dialog.isShowing())
				view = find(dialog.getWindow().getDecorView(), key);
			if (view == null) {
				System.out.println("no view: " + key);
				return;
			}
			for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
				if (v.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) v.getParent();
					int position = list.getPositionForView(v);
					list.performItemClick(v, position, list.getItemIdAtPosition(position));
					return;
				}
			}
			while (!view.isClickable() && view.getParent() instanceof View)
				view = (View) view.getParent();
			view.performClick();
		}
	}
}
