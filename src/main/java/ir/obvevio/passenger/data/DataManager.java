package ir.obvevio.passenger.data;

/**
 * Placeholder type of MainActivity's dataManager field, which nothing sets or reads.
 */
public class DataManager {
}
