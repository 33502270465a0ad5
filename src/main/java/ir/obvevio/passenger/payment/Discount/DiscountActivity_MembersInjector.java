/*
 * Copies one AppPreferences and one ApiService from their providers into a DiscountActivity's
 * session and apiService fields. DiscountInjectorImpl builds it through create and calls
 * injectMembers from its inject method.
 */
package ir.obvevio.passenger.payment.Discount;

import dagger.MembersInjector;

import javax.inject.Provider;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

public final class DiscountActivity_MembersInjector implements MembersInjector<DiscountActivity> {
  private final Provider<AppPreferences> sessionProvider;
  private final Provider<ApiService> apiServiceProvider;

  public DiscountActivity_MembersInjector(
      Provider<AppPreferences> sessionProvider, Provider<ApiService> apiServiceProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider fails
    // later, with a NullPointerException on the first injectMembers.
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<DiscountActivity> create(
      Provider<AppPreferences> sessionProvider, Provider<ApiService> apiServiceProvider) {
    return new DiscountActivity_MembersInjector(sessionProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(DiscountActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so the activity receives whatever they return at that
    // moment.
    instance.session = sessionProvider.get();
    instance.apiService = apiServiceProvider.get();
  }
}
