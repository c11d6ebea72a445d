package cn.branonex.violationqueryverycool.model;

import java.io.Serializable;

/**
 * The "owner wanted" notice on a car's card (CarCard.owner_wanted). No caller reads its fields.
 */
public class OwnerWanted implements Serializable {
}
