package zj.health.patient.event;

/**
 * Posted on the bus when a task finds nothing to deliver.
 */
public class TaskFailEvent {
}
