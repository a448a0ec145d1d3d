package zj.health.patient;

import com.squareup.otto.Bus;

/**
 * otto事件总线
 * 
 */
public class BusProvider {
    /**
     * One bus per process; every register, unregister and post in the app goes through this
     * instance.
     */
    private static final Bus bus = new Bus();

    public static Bus getBus() {
        return bus;
    }

    private BusProvider() {
    }

    /**
     * 注册otto事件总线
     * @param object 需要注册的对象
     */
    public static void register(Object object) {
        bus.register(object);
    }

    /**
     * 撤销执行otto事件总线
     * @param object 需要撤销的对象
     */
    public static void unregister(Object object) {
        bus.unregister(object);
    }
    
    /**
     * otto事件总线发送数据
     * @param o 需要发送的参数
     */
    public static void post(Object o) {
        bus.post(o);
    }
}
