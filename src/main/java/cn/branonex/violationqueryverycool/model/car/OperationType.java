/*
 * A closed set of car operations, each a singleton subclass carrying a fixed int code. A factory
 * turns a stored or received code back into its singleton. Every constructor is private, so only
 * these seven instances exist, and callers can compare them with == or instanceof. The static
 * findOperation delegates to the Companion factory.
 */
package cn.branonex.violationqueryverycool.model.car;

public abstract class OperationType {
    /**
     * The single factory instance, reached directly or through the static findOperation.
     */
    public static final OperationFactory Companion = new OperationFactory();
    /**
     * The numeric code of the operation: 1 to 6 for real operations, -1 for NoOperation.
     */
    private final int value;

    public static final class OperationFactory {
        private OperationFactory() {
        }

        // Values outside 1..6 map to NoOperation.
        public final OperationType findOperation(int value) {
            switch (value) {
                case 1:
                    return DownloadGarageCars.INSTANCE;
                case 2:
                    return AddCar.INSTANCE;
                case 3:
                    return BindCar.INSTANCE;
                case 4:
                    return RemoveCar.INSTANCE;
                case 5:
                    return UploadLocalCars.INSTANCE;
                case 6:
                    return SaveCarToGarage.INSTANCE;
                default:
                    return NoOperation.INSTANCE;
            }
        }
    }

    /**
     * Private, so only the nested subclasses can extend this class; each passes its own code here.
     */
    private OperationType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static final class UploadLocalCars extends OperationType {
        public static final UploadLocalCars INSTANCE = new UploadLocalCars();

        private UploadLocalCars() {
            super(5);
        }
    }

    public static final class RemoveCar extends OperationType {
        public static final RemoveCar INSTANCE = new RemoveCar();

        private RemoveCar() {
            super(4);
        }
    }

    public static final class DownloadGarageCars extends OperationType {
        public static final DownloadGarageCars INSTANCE = new DownloadGarageCars();

        private DownloadGarageCars() {
            super(1);
        }
    }

    public static final class SaveCarToGarage extends OperationType {
        public static final SaveCarToGarage INSTANCE = new SaveCarToGarage();

        private SaveCarToGarage() {
            super(6);
        }
    }

    public static final class BindCar extends OperationType {
        public static final BindCar INSTANCE = new BindCar();

        private BindCar() {
            super(3);
        }
    }

    public static final class AddCar extends OperationType {
        public static final AddCar INSTANCE = new AddCar();

        private AddCar() {
            super(2);
        }
    }

    public static final class NoOperation extends OperationType {
        public static final NoOperation INSTANCE = new NoOperation();

        private NoOperation() {
            // -1 lies outside 1..6, so findOperation(-1) also returns this instance.
            super(-1);
        }
    }

    /**
     * A static shortcut, so callers need not go through Companion.
     */
    public static final OperationType findOperation(int value) {
        return Companion.findOperation(value);
    }
}
