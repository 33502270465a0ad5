package ir.obvevio.passenger.Comment;

public final class CommentActivityFactory implements a.a.b_2<CommentActivity> {

    private final CommentModule module;

    public CommentActivityFactory(CommentModule module) {
        assert module != null;
        this.module = module;
    }

    public static a.a.b_2<CommentActivity> create(CommentModule module) {
        return new CommentActivityFactory(module);
    }

    @Override
    public CommentActivity a() {
        return createActivity();
    }

    /**
     * Always returns the activity held by the module and never creates one. The module is set at
     * construction and never replaced.
     */
    public CommentActivity createActivity() {
        CommentActivity activity = module.getActivity();
        return a.a.c_2.a(activity, "Cannot return null from a non-@Nullable @Provides method");
    }
}
