/*
 * Reads Day_Task_Activity's three static pending flags, shows the first one set as plain text,
 * then resets all three. Because these flags are shared global state, this screen has to run after
 * the check sets them and before the next check reads them.
 */
package unique.diamond.clock.wallpaper.Acti;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Opened by Day_Task_Activity's completion check. Shows which operation is pending, then clears
 * the pending flags so the next check starts clean.
 */
public class Operation_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String operation = "none";
        // The flags are checked in the order time, day, task, so when several are set only the
        // first is shown. With none set, the text says none.
        if (Day_Task_Activity.pendingTimeOperation) {
            operation = "time";
        } else if (Day_Task_Activity.pendingDayOperation) {
            operation = "day";
        } else if (Day_Task_Activity.pendingTaskOperation) {
            operation = "task";
        }
        Day_Task_Activity.pendingTimeOperation = false;
        Day_Task_Activity.pendingDayOperation = false;
        Day_Task_Activity.pendingTaskOperation = false;
        TextView text = new TextView(this);
        text.setText("Pending operation: " + operation);
        setContentView(text);
    }
}
