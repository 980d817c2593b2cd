/*
 * Tracks one named task's time as an open interval plus a running total. start opens an interval,
 * stop closes it and folds its length into collapsedTime, and getElapsedTime adds any open
 * interval to that total. Tasks sort by name through compareTo.
 */
package app.list;

/**
 * A value of -1 in startTime or endTime means unset. A task is running while it has a start and no
 * end.
 */
public class Task
        implements Comparable {

    public int taskId;

    public long startTime;
    public long endTime;
    /**
     * Sum in milliseconds of all closed intervals. Unlike the two times it starts at 0, not -1,
     * and it survives each new start.
     */
    public long collapsedTime;

    public String name;

    public Task(String name, int id) {
        this.name = name;
        this.taskId = id;
        startTime = -1;
        endTime = -1;
        collapsedTime = 0;
    }

    public long getElapsedTime() {
        // Adds the open interval to the finished time. For example, collapsedTime 5000 with a
        // start 2000 ms ago gives 7000.
        long timeSum = 0;
        if ((startTime != -1) && (endTime == -1)) {
            timeSum += System.currentTimeMillis() - startTime;
        }
        timeSum += collapsedTime;
        return timeSum;
    }

    public boolean isRunning() {
        // This is the same test as the early return in start and the open-interval branch of
        // getElapsedTime.
        return (startTime != -1) && (endTime == -1);
    }

    public void start() {
        // starts this task
        if ((endTime == -1) && (startTime != -1)) return;
        // Starting again after stop keeps collapsedTime, so time adds up across runs.
        startTime = System.currentTimeMillis();
        // Clears the end left by an earlier stop so the task counts as running again; without it
        // isRunning would stay false after a restart.
        endTime = -1;
    }

    public void stop() {
        // A second stop adds nothing, because endTime is already set.
        if (endTime == -1) {
            endTime = System.currentTimeMillis();
            collapsedTime = collapsedTime + (endTime - startTime);
        }
    }

    @Override
    public String toString() {
        return "Task" + "{" +
                "taskName='" + name + '\'' +
                ", id=" + taskId +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", collapsed=" + collapsedTime +
                '}';
    }

    @Override
    public int compareTo(Object obj) {
        // Orders names without regard to case. An argument that is not a Task throws
        // ClassCastException.
        return this.name.toUpperCase().compareTo(((Task) obj).name.toUpperCase());
    }
}
