/*
 * Supplies the CommentActivity held by a CommentModule as a Dagger factory; the component wraps it
 * in DoubleCheck, so the same instance is handed out each time.
 */
package ir.obvevio.passenger.Comment;

public final class CommentActivityFactory implements dagger.internal.Factory<CommentActivity> {

    private final CommentModule module;

    public CommentActivityFactory(CommentModule module) {
        assert module != null;
        this.module = module;
    }

    public static dagger.internal.Factory<CommentActivity> create(CommentModule module) {
        return new CommentActivityFactory(module);
    }

    @Override
    public CommentActivity get() {
        return provideActivity();
    }

    public CommentActivity provideActivity() {
        CommentActivity activity = module.getActivity();
        // A null activity in the module throws NullPointerException here instead of being
        // injected.
        return dagger.internal.Preconditions.checkNotNull(activity, "Cannot return null from a non-@Nullable @Provides method");
    }
}
