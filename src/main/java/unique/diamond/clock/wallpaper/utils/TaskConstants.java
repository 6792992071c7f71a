/*
 * Holds two string constants and no behaviour; callers combine TASK_PATH with the stored base URL.
 */
package unique.diamond.clock.wallpaper.utils;

/**
 * The task API: its path under the base URL and the form field that carries the task parameter.
 */
public class TaskConstants {
    public static final String TASK_PARAM_KEY = "task_param";
    public static final String TASK_PATH = "/task";
}
