package cn.branonex.violationqueryverycool.model.car;

/**
 * A closed set of operation codes. The constructor is private, so only the nested singletons below
 * can exist, and comparing by reference is enough.
 */
public abstract class OperationType {
    public static final OperationFactory Companion = new OperationFactory();
    private final int value;

    public static final class OperationFactory {
        private OperationFactory() {
        }

        // Values outside 1..6 map to OperationUnknown.
        public final OperationType findOperation(int value) {
            switch (value) {
                case 1:
                    return OperationOne.INSTANCE;
                case 2:
                    return OperationTwo.INSTANCE;
                case 3:
                    return OperationThree.INSTANCE;
                case 4:
                    return OperationFour.INSTANCE;
                case 5:
                    return OperationFive.INSTANCE;
                case 6:
                    return OperationSix.INSTANCE;
                // Any unrecognised code, including 0 and negatives, falls back here rather than
                // throwing.
                default:
                    return OperationUnknown.INSTANCE;
            }
        }
    }

    /**
     * Private, so no subclass outside this class can be made.
     */
    private OperationType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static final class OperationFive extends OperationType {
        public static final OperationFive INSTANCE = new OperationFive();

        private OperationFive() {
            super(5);
        }
    }

    public static final class OperationFour extends OperationType {
        public static final OperationFour INSTANCE = new OperationFour();

        private OperationFour() {
            super(4);
        }
    }

    public static final class OperationOne extends OperationType {
        public static final OperationOne INSTANCE = new OperationOne();

        private OperationOne() {
            super(1);
        }
    }

    public static final class OperationSix extends OperationType {
        public static final OperationSix INSTANCE = new OperationSix();

        private OperationSix() {
            super(6);
        }
    }

    public static final class OperationThree extends OperationType {
        public static final OperationThree INSTANCE = new OperationThree();

        private OperationThree() {
            super(3);
        }
    }

    public static final class OperationTwo extends OperationType {
        public static final OperationTwo INSTANCE = new OperationTwo();

        private OperationTwo() {
            super(2);
        }
    }

    public static final class OperationUnknown extends OperationType {
        public static final OperationUnknown INSTANCE = new OperationUnknown();

        /**
         * Uses -1 so it never collides with a real code from 1 to 6. Note that findOperation(-1)
         * also yields this instance.
         */
        private OperationUnknown() {
            super(-1);
        }
    }

    /**
     * Static shortcut that gives the same result as Companion.findOperation.
     */
    public static final OperationType findOperation(int value) {
        return Companion.findOperation(value);
    }
}
