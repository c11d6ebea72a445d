package com.jinpin_tech;

/**
 * Stand-in for the licence-plate recognition SDK's result (com.jinpin_tech, not served): the plate
 * text that {@link LPRLib#recognize} found.
 */
public class PlateResult {

    private final String plate;

    public PlateResult(String plate) {
        this.plate = plate;
    }

    public String getPlate() {
        return plate;
    }
}
