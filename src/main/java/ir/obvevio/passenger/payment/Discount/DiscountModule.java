/*
 * Holds the DiscountActivity passed in; DiscountInjectorImpl's builder only checks the module for
 * null.
 */
package ir.obvevio.passenger.payment.Discount;

public class DiscountModule {
    private final DiscountActivity activity;

    public DiscountModule(DiscountActivity activity) {
        this.activity = activity;
    }
}
