package cn.branonex.violationqueryverycool.model;

import java.io.Serializable;

/**
 * A post shown on a car's card (CarCard.posts). No caller reads its fields.
 */
public class ReplyMainModel implements Serializable {
}
