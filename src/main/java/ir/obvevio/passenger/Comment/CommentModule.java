/*
 * Holds the activity passed in from onCreate so that the component can provide it as a dependency.
 */
package ir.obvevio.passenger.Comment;

public class CommentModule {
    private final CommentActivity activity;

    public CommentModule(CommentActivity activity) {
        this.activity = activity;
    }

    public CommentActivity getActivity() {
        return activity;
    }
}
