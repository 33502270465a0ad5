/*
 * Holds the MainActivity given at construction and returns it when asked.
 */
package ir.obvevio.passenger.MainPage;

public class MainModule {

   private final MainActivity activity;

   public MainModule(MainActivity activity) {
      this.activity = activity;
   }


   public MainActivity getActivity() {
      return this.activity;
   }

}
