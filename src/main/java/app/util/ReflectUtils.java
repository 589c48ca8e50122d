/*
 * Creates objects and reads fields by class name through reflection, opening private members. A
 * blank name throws; any other failure is printed and gives a null result.
 */
package app.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class ReflectUtils {

    public static Object newInstance(String className, Object... params) {
        if (null == className || className.equals("")) {
            throw new IllegalArgumentException("className 不能为空");
        }
        Object newObj;
        try {
            Class<?> clazz = Class.forName(className);
            if (params != null) {
                // Constructor parameter types are the runtime classes of the arguments, so a
                // constructor declared with int or a supertype won't match an Integer or subclass
                // argument. A null argument throws. Both cases end in null. Calling with no
                // arguments passes an empty array, which still finds the no-argument constructor.
                Class<?>[] classTypes = new Class<?>[params.length];
                for (int i = 0; i < params.length; i++) {
                    classTypes[i] = params[i].getClass();
                }
                Constructor<?> constructor = clazz.getDeclaredConstructor(classTypes);
                constructor.setAccessible(true);
                newObj = constructor.newInstance(params);
            } else {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                newObj = constructor.newInstance();
            }
            return newObj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static Object getFieldValue(String className, Object obj,
                                       String fieldName) {
        if (null == className || className.equals("")) {
            throw new IllegalArgumentException("className 不能为空");
        }
        if (null == fieldName || fieldName.equals("")) {
            throw new IllegalArgumentException("fieldName 不能为空");
        }
        Field stateChangedField;
        try {
            Class<?> clazz = Class.forName(className);
            // Only fields declared on the named class itself are found; pass null as obj for a
            // static field.
            stateChangedField = clazz.getDeclaredField(fieldName);
            stateChangedField.setAccessible(true);
            return stateChangedField.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
