package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device a person holds (the host's part): starts an app's launcher activity under
 * Robolectric, plays the system's part for the activities and services it starts, and takes typed
 * commands, one a line; after each it prints the visible texts of the screen. "help" lists them.
 */
public class Console {

    private static final String HELP = "commands: tap ID | item ID N | swipe ID N | type ID TEXT | drawer N | menu ID | refresh | back"
            + " | dialog pos|neg|neu | dialog item N | dialog type TEXT | dialog number N | push ID TEXT | date Y M D | time H M | call METHOD [ARGS] | wait MS | png FILE | texts | help | quit"
            + " (and on the watch: message FILE)";

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<String, Service> services = new HashMap<>();
    protected final PrintStream out;
    private String lastToast;
    private final Map<String, String> notified = new HashMap<>();

    public Console(PrintStream out) {
        this.out = out;
    }

    public Activity top() {
        return stack.peek().get();
    }

    /** Starts the activity as the launcher does. */
    public void launch(Class<? extends Activity> activity, Intent intent) {
        // The device's player plays any stream or file it is given (for an hour).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        hostServices();
        stack.push(Robolectric.buildActivity(activity, intent).setup());
        settle();
    }

    /** Reads commands until the end of input or "quit". */
    public void run(BufferedReader in) throws Exception {
        print();
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            if (line.equals("quit")) {
                break;
            }
            try {
                if (!command(line.split("\\s+"), line)) {
                    out.println("? " + HELP);
                }
            } catch (Throwable e) {
                out.println("! " + e);
            }
            settle();
            print();
            if (stack.isEmpty()) {
                break;
            }
        }
    }

    private boolean command(String[] w, String line) throws Exception {
        Activity a = top();
        switch (w[0]) {
            case "tap":
                return report(Screen.tap(a, w[1]), w[1]);
            case "item":
                return report(item(Screen.find(a, w[1]), Integer.parseInt(w[2])), w[1]);
            case "type": {
                View v = Screen.find(a, w[1]);
                if (v instanceof TextView) {
                    ((TextView) v).setText(textAfter(line, 2));
                }
                return report(v instanceof TextView, w[1]);
            }
            case "drawer":
                return report(drawer(a, Integer.parseInt(w[1])), "drawer list");
            case "menu":
                shadowOf(a).clickMenuItem(Screen.id(a, w[1]));
                return report(Screen.id(a, w[1]) != 0, w[1]);
            case "refresh":
                return report(refresh(a.getWindow().getDecorView()), "SwipeRefreshLayout");
            case "swipe":
                return report(swipe(a, Screen.find(a, w[1]), Integer.parseInt(w[2])), w[1]);
            case "back": {
                // The device's back key: a shown dialog takes it first, else the activity's window
                // (its focused view before the input method, then the window's views and callback).
                Dialog d = ShadowDialog.getLatestDialog();
                View window = d != null && d.isShowing() ? d.getWindow().getDecorView() : a.getWindow().getDecorView();
                for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                    if (!window.dispatchKeyEventPreIme(key)) {
                        window.dispatchKeyEvent(key);
                    }
                }
                return true;
            }
            case "push": {
                // The device's push service: an ordered broadcast to the app's receiver.
                Application app = RuntimeEnvironment.getApplication();
                Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
                push.putExtra("id", w[1]).putExtra("title", textAfter(line, 2));
                app.sendOrderedBroadcast(push, null);
                return true;
            }
            case "dialog": {
                Dialog d = ShadowDialog.getLatestDialog();
                View shown = d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
                if (w[1].equals("item")) {
                    return report(item(find(shown, ListView.class, true), Integer.parseInt(w[2])), "dialog list");
                }
                if (w[1].equals("type")) {
                    EditText field = find(shown, EditText.class, true);
                    if (field != null) {
                        field.setText(textAfter(line, 2));
                    }
                    return report(field != null, "dialog field");
                }
                if (w[1].equals("number")) {
                    NumberPicker picker = find(shown, NumberPicker.class, true);
                    if (picker != null) {
                        picker.setValue(Integer.parseInt(w[2]));
                    }
                    return report(picker != null, "number picker");
                }
                int which = w[1].startsWith("pos") ? AlertDialog.BUTTON_POSITIVE : w[1].startsWith("neg") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
                View b = d instanceof AlertDialog ? ((AlertDialog) d).getButton(which)
                        : d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(which) : null;
                if (b != null) {
                    b.performClick();
                }
                return report(b != null, "dialog button");
            }
            case "date": {
                Dialog d = ShadowDialog.getLatestDialog();
                if (d instanceof DatePickerDialog) {
                    ((DatePickerDialog) d).updateDate(Integer.parseInt(w[1]), Integer.parseInt(w[2]) - 1, Integer.parseInt(w[3]));
                    ((DatePickerDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                }
                return report(d instanceof DatePickerDialog, "date picker");
            }
            case "time": {
                Dialog d = ShadowDialog.getLatestDialog();
                if (d instanceof TimePickerDialog) {
                    ((TimePickerDialog) d).updateTime(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                    ((TimePickerDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                }
                return report(d instanceof TimePickerDialog, "time picker");
            }
            case "call":
                return call(a, w);
            case "wait":
                // The device draws the shown window every 100 ms or so, so the app's view animations run.
                for (long left = Long.parseLong(w[1]); left > 0; left -= 100) {
                    Screen.pause(Math.min(left, 100));
                    View root = top().getWindow().getDecorView();
                    draw(root, new Picture().beginRecording(Math.max(1, root.getWidth()), Math.max(1, root.getHeight())));
                }
                return true;
            case "png":
                png(a, w[1]);
                return true;
            case "texts":
                return true;
            case "help":
                out.println(HELP);
                return true;
            default:
                return extra(w, line);
        }
    }

    /** An app's own console may take more commands (its host's part); false when unknown. */
    protected boolean extra(String[] w, String line) throws Exception {
        return false;
    }

    /** The text of the command line after its first words. */
    private static String textAfter(String line, int words) {
        String[] parts = line.trim().split("\\s+", words + 1);
        return parts.length > words ? parts[words] : "";
    }

    private boolean report(boolean done, String what) {
        if (!done) {
            out.println("! not shown: " + what);
        }
        return true;
    }

    private static boolean item(View list, int position) {
        if (list instanceof AdapterView) {
            AdapterView<?> view = (AdapterView<?>) list;
            View row = view.getChildAt(position - view.getFirstVisiblePosition());
            return view.performItemClick(row, position, view.getItemIdAtPosition(position));
        }
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            recycler.scrollToPosition(position);
            Screen.idle();
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
            return holder != null && holder.itemView.performClick();
        }
        return false;
    }

    /** Drags row N of the list sideways across most of its width, as a finger does. */
    private static boolean swipe(Activity a, View list, int position) {
        if (!(list instanceof RecyclerView)) {
            return false;
        }
        RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return false;
        }
        int[] at = new int[2];
        holder.itemView.getLocationInWindow(at);
        int width = holder.itemView.getWidth();
        float y = at[1] + holder.itemView.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + step * 20, action, at[0] + width * (0.2f + 0.07f * step), y, 0);
            a.dispatchTouchEvent(event);
            event.recycle();
        }
        Screen.pause(500);
        return true;
    }

    private static boolean drawer(Activity a, int position) {
        DrawerLayout drawer = find(a.getWindow().getDecorView(), DrawerLayout.class, false);
        if (drawer == null) {
            return false;
        }
        ListView list = find(drawer, ListView.class, false);
        return list != null && list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    private static boolean refresh(View root) throws Exception {
        SwipeRefreshLayout layout = find(root, SwipeRefreshLayout.class, true);
        if (layout == null) {
            return false;
        }
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type, boolean shownOnly) {
        if (root == null || (shownOnly && !root.isShown())) {
            return null;
        }
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, shownOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean call(Activity a, String[] w) throws Exception {
        for (Method m : a.getClass().getMethods()) {
            if (m.getName().equals(w[1]) && m.getParameterCount() == w.length - 2) {
                Object[] args = new Object[m.getParameterCount()];
                Class<?>[] types = m.getParameterTypes();
                for (int i = 0; i < args.length; i++) {
                    args[i] = convert(types[i], w[i + 2]);
                }
                Object result = m.invoke(a, args);
                if (m.getReturnType() != void.class) {
                    out.println("= " + result);
                }
                return true;
            }
        }
        out.println("! no public method " + w[1] + " with " + (w.length - 2) + " argument(s)");
        return true;
    }

    private static Object convert(Class<?> type, String value) {
        if (type == int.class || type == Integer.class) return Integer.valueOf(value);
        if (type == long.class || type == Long.class) return Long.valueOf(value);
        if (type == float.class || type == Float.class) return Float.valueOf(value);
        if (type == double.class || type == Double.class) return Double.valueOf(value);
        if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(value);
        if (type == String.class) return value;
        return value.equals("null") ? null : value;
    }

    private void png(Activity a, String file) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        draw(root, new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        out.println("saved " + file);
    }

    /** Draws the window as its frame is drawn, with the window's drawing time set to the clock. */
    private static void draw(View root, Canvas canvas) {
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        }
        root.draw(canvas);
    }

    /**
     * The system's part: the services the manifest declares are created when first needed and
     * their binders handed to bindService; started activities are created and shown, finished
     * ones closed, as the activity manager would.
     */
    private void hostServices() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) {
                return;
            }
            // Creates each declared service not yet held as soon as the app launches, before
            // anything starts or binds it, where Android creates a service only when it is first
            // started or bound.
            for (ServiceInfo s : info.services) {
                if (!services.containsKey(s.name)) {
                    createService(s.name);
                }
            }
        } catch (Exception e) {
            out.println("! services: " + e);
        }
    }

    @SuppressWarnings("unchecked")
    private Service createService(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Service service = Robolectric.buildService((Class<? extends Service>) Class.forName(name)).create().get();
        services.put(name, service);
        // onBind gets an empty Intent rather than the one given to bindService, and this one
        // binder answers every later bind to the service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app.getPackageName(), name), service.onBind(new Intent()));
        return service;
    }

    public void settle() {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 20; round++) {
            Screen.idle();
            boolean changed = false;
            String recreated = null;
            Intent intent;
            while ((intent = shadowOf(app).getNextStoppedService()) != null) {
                String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
                Service service = services.remove(name);
                if (service != null) {
                    // The service is destroyed and at once recreated even while clients are bound
                    // to it, where Android keeps a bound service alive after stopService and
                    // creates one again only on a later start or bind.
                    service.onDestroy();
                    try {
                        createService(name);
                        recreated = name;
                    } catch (Exception e) {
                        out.println("! " + e);
                    }
                }
                changed = true;
            }
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
                Service service = services.get(name);
                if (service != null) {
                    // The start id is always 1 here, where Android gives each start of a running
                    // service a new, larger id.
                    service.onStartCommand(intent, 0, 1);
                }
                changed = true;
            }
            if (recreated != null) {
                // Binds made before the stop got the old instance: connect them to the new one, after its starts.
                IBinder binder = services.get(recreated).onBind(new Intent());
                // Every bound ServiceConnection gets the new binder, whichever service it was
                // bound to, where Android only ever connects a client to the service it bound.
                for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
                    connection.onServiceConnected(new ComponentName(app.getPackageName(), recreated), binder);
                }
            }
            while (!stack.isEmpty() && top().isFinishing()) {
                // The finishing activity is stopped and destroyed before the one below restarts;
                // Android resumes the one below first and only then stops and destroys the
                // finishing one.
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.peek().restart().start().resume();
                }
                changed = true;
            }
            if (stack.isEmpty()) {
                return;
            }
            Intent started = shadowOf(top()).getNextStartedActivity();
            if (started == null) {
                started = shadowOf(app).getNextStartedActivity();
            }
            if (started != null && started.getComponent() == null) {
                // Not hosted here (a share, a link): printed as the device would hand it on.
                Intent shown = Intent.ACTION_CHOOSER.equals(started.getAction()) ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
                // Only printed, even when one of the app's own activities would match, where
                // Android resolves an implicit intent to a matching activity.
                out.println("[intent] " + shown.getAction() + ": " + (shown.getData() != null ? shown.getData() : shown.getStringExtra(Intent.EXTRA_TEXT)));
                changed = true;
            } else if (started != null) {
                try {
                    Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                    // The current activity is stopped before the new one is created; Android
                    // pauses it, shows the new one, and only then stops it.
                    stack.peek().pause().stop();
                    stack.push(Robolectric.buildActivity(type, started).setup());
                } catch (ClassNotFoundException e) {
                    out.println("! " + e);
                }
                changed = true;
            }
            if (!changed) {
                return;
            }
        }
    }

    public void print() {
        if (stack.isEmpty()) {
            out.println("== (no activity: the app closed) ==");
            return;
        }
        Activity a = top();
        out.println("== " + a.getClass().getSimpleName() + (a.getTitle() != null ? " \"" + a.getTitle() + "\"" : "") + " ==");
        for (String text : Screen.texts(a)) {
            out.println("  " + text.replace('\n', ' '));
        }
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            out.println("  [dialog]");
            for (String text : Screen.texts(d.getWindow().getDecorView())) {
                out.println("    " + text.replace('\n', ' '));
            }
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.toString().equals(lastToast)) {
            lastToast = toast.toString();
            out.println("  [toast] " + toast);
        }
        Map<String, String> active = new HashMap<>();
        NotificationManager manager = (NotificationManager) a.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            Bundle extras = shown.getNotification().extras;
            String key = shown.getTag() + "/" + shown.getId();
            String text = extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + extras.getCharSequence(Notification.EXTRA_TEXT);
            active.put(key, text);
            if (!text.equals(notified.get(key))) {
                out.println("  [notification] " + text);
            }
        }
        notified.clear();
        notified.putAll(active);
    }
}
