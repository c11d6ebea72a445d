package cn.branonex.violationqueryverycool.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.model.car.LicenseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenseStoreTest {

    /** A signed-in user's vehicle licence is kept in their database, saved again by plate, and leaves with the account. */
    @Test
    public void vehicleLicenceIsKeptPerUserByPlate() {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.save(app, "42", "user42", null, null);
        LicenseStore store = new LicenseStore(app);
        LicenseModel.VehicleLicense vehicle = new LicenseModel.VehicleLicense();
        vehicle.setPlateNo("A12345");
        vehicle.setOwner("first");
        store.saveVehicleLicense(vehicle);
        vehicle.setOwner("second");
        store.saveVehicleLicense(vehicle);

        LicenseModel saved = store.getLicenseModel();
        assertEquals(1, saved.getVehicleLicense().size());
        assertEquals("second", saved.getVehicleLicense().get(0).getOwner());

        LicenseDatabase.Companion.clearAllTables();
        assertNull(store.getLicenseModel());
    }
}
