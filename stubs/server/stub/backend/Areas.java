package stub.backend;

/** Every area of the backend registers its calls here. */
final class Areas {

    private Areas() {
    }

    static void registerAll(Backend b) {
    }
}
