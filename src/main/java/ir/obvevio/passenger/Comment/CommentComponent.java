/*
 * Declares the single entry point that fills a CommentActivity's dependencies.
 */
package ir.obvevio.passenger.Comment;

public interface CommentComponent {
    void inject(CommentActivity activity);
}
