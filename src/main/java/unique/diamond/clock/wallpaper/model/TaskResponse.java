/*
 * A plain holder for the task API's answer, with getters and no setters, so its fields are filled
 * only by reflective parsing. Every value stays a string, so callers can hand them straight to
 * SettingsStore's string setters or parse them themselves.
 */
package unique.diamond.clock.wallpaper.model;

/**
 * The task API's answer, read by Gson. Every value is a string; status is "True" when the other
 * values are set.
 */
public class TaskResponse {
    /**
     * Compared as a string. Any field is null when the answer leaves it out.
     */
    private String status;
    private String doneCountOne;
    private String doneCountTwo;
    private String doneCountThree;
    private String dayTargetOne;
    private String dayTargetTwo;
    private String dayTargetThree;
    private String limitOne;
    private String limitTwo;
    private String limitThree;
    private String limitFour;

    public String getStatus() {
        return status;
    }

    public String getDoneCountOne() {
        return doneCountOne;
    }

    public String getDoneCountTwo() {
        return doneCountTwo;
    }

    public String getDoneCountThree() {
        return doneCountThree;
    }

    public String getDayTargetOne() {
        return dayTargetOne;
    }

    public String getDayTargetTwo() {
        return dayTargetTwo;
    }

    public String getDayTargetThree() {
        return dayTargetThree;
    }

    public String getLimitOne() {
        return limitOne;
    }

    public String getLimitTwo() {
        return limitTwo;
    }

    public String getLimitThree() {
        return limitThree;
    }

    public String getLimitFour() {
        return limitFour;
    }
}
