package ir.obvevio.passenger.payment.Discount;

/**
 * Implemented by DiscountInjectorImpl; fills the activity's session and apiService.
 */
public interface DiscountInjector {
  public void inject(DiscountActivity activity);
}
