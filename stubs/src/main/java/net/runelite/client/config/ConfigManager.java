// Stand-in for the game client's config: stored values and the proxies that read them.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ConfigManager {
    /** Values by "group.key". */
    private final Map<String, Object> values = new HashMap<>();

    /** A String is converted to the item's type; any other value is answered as it is. */
    public void setConfiguration(String group, String key, Object value) {
        values.put(group + "." + key, value);
    }

    /** A proxy answering each item from its stored value, else from the interface's default method. */
    public <T> T getConfig(Class<T> type) {
        ConfigGroup group = type.getAnnotation(ConfigGroup.class);
        InvocationHandler handler = (proxy, method, args) -> answer(group, proxy, method, args);
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    private Object answer(ConfigGroup group, Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return switch (method.getName()) {
                case "equals" -> proxy == args[0];
                case "hashCode" -> System.identityHashCode(proxy);
                default -> "config " + (group == null ? "" : group.value());
            };
        }
        ConfigItem item = method.getAnnotation(ConfigItem.class);
        Object stored = group == null || item == null ? null : values.get(group.value() + "." + item.keyName());
        if (stored instanceof String text) {
            // Text that does not parse, such as a bad number or enum name, throws out of the proxy
            // call; RuneLite logs it and answers the default instead.
            Object value = convert(text.trim(), method.getReturnType());
            if (value != null) {
                return value;
            }
        } else if (stored != null) {
            return stored;
        }
        return method.isDefault() ? InvocationHandler.invokeDefault(proxy, method, args) : null;
    }

    /** Null for a type not read from text (the default answers then). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(String text, Class<?> type) {
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(text);
        }
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(text);
        }
        if (type == String.class) {
            return text;
        }
        if (type.isEnum()) {
            return Enum.valueOf((Class) type, text);
        }
        return null;
    }
}
