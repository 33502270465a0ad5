/*
 * Declares the single operation this component offers: injecting a DrawerActivity's fields.
 */
package ir.obvevio.passenger.Drawer;

public interface DrawerComponent {

    void inject(DrawerActivity activity);

}
