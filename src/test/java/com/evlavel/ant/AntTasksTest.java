/*
 * Drives two Ant tasks against a fresh, initialised Project and reads back the properties they
 * set. LVersionTask must copy LVersion's timestamp into the named property. TimeBomb turns a day
 * count or an MM/dd/yyyy date into generated statement text. The timeBomb helper parses that text
 * back into a lower and an upper millisecond bound.
 */
package com.evlavel.ant;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.Before;
import org.junit.Test;

import com.evlavel.LVersion;

public class AntTasksTest {

    /**
     * Milliseconds in one day, 86,400,000. The first factor is a long literal, so the whole
     * product is computed in long.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Project project;

    @Before
    public void setUp() {
        project = new Project();
        // The project's standard definitions and properties are set up before any task runs.
        project.init();
    }

    @Test
    public void lVersionTaskSetsTimestamp() {
        LVersionTask task = new LVersionTask();
        task.setProject(project);
        task.setProperty("ts");
        task.execute();
        assertEquals(LVersion.getTimestamp(), project.getProperty("ts"));
    }

    // Returns {lower, upper} bound of the generated statement fragment.
    private long[] timeBomb(String dateOrDays) {
        TimeBomb task = new TimeBomb();
        task.setProject(project);
        task.setProperty("tb");
        task.setDateOrDays(dateOrDays);
        task.execute();
        // Group 1 captures the number after "currentTimeMillis() <" and group 2 the number after
        // "currentTimeMillis() >". Each number must be followed by a literal dot, and [\s\S]* lets
        // the match span line breaks between the two comparisons.
        Matcher m = Pattern.compile("currentTimeMillis\\(\\) < (\\d+)\\.[\\s\\S]*currentTimeMillis\\(\\) > (\\d+)\\.")
                .matcher(project.getProperty("tb"));
        assertTrue(m.find());
        return new long[] {Long.parseLong(m.group(1)), Long.parseLong(m.group(2))};
    }

    @Test
    public void timeBombBoundsFromDaysOrDate() {
        long now = System.currentTimeMillis();
        long[] b = timeBomb("30");
        // The lower bound must be the time of execution, within 5 seconds.
        assertEquals(now, b[0], 5000);
        // For "30" the span must be 30 × 86,400,000 = 2,592,000,000 ms, within one second.
        assertEquals(30 * DAY, b[1] - b[0], 1000);

        // MM/dd/yyyy carries no time of day, so the expected upper bound is the date two years
        // ahead at local midnight, and it must match exactly.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, 2);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        b = timeBomb(new SimpleDateFormat("MM/dd/yyyy").format(c.getTime()));
        assertEquals(now, b[0], 5000);
        assertEquals(c.getTimeInMillis(), b[1]);
    }

    @Test
    public void timeBombRejectsTwoDigitYear() {
        try {
            // A date written with a two-digit year must make the task throw a BuildException whose
            // message mentions "less than one day".
            timeBomb("01/01/05");
            fail("two-digit year must be rejected");
        } catch (BuildException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("less than one day"));
        }
    }
}
