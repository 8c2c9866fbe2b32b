// Part of the backend stand-in (stub.backend.Backend) for the servers the app calls.
package stub.backend;

/** Every area of the backend registers its calls here. */
final class Areas {

    private Areas() {
    }

    static void registerAll(Backend b) {
        b.add(new DeviceCloud(b));
        b.add(new HealthApi(b));
        b.add(new WearApi(b));
        b.add(new Pages(b));
        b.add(new NewsApi(b));
        b.add(new PayApi(b));
        b.add(new MallApi(b));
        b.add(new AccountApi(b));
        b.add(new ContactApi(b));
        b.add(new MessageApi(b));
        b.add(new FunctionApi(b));
    }
}
