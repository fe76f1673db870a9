/*
 * Writes the Java source for a constants class. For each given class, appendBody uses reflection
 * to list the declared fields of that class and of every superclass and emits one public static
 * String per field, holding the field's name. configureEntitiesInfo first ensures an entitiesinfo
 * folder under the source path, gathers the bodies, wraps them with obtainClassCode and writes the
 * text to a .java file. The fragments below use the system line separator.
 */
package com.jaldelio.workcorpsales.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;

public class EntityUtil {

    public static final String headerFirstPart = "public class ";
    public static final String headerSecondPart = " {"+System.getProperty("line.separator");
    public static final String footerPart = System.getProperty("line.separator")+"}";

    /**
     * Produces the package line, a blank line, then "public class <className> {", the body and a
     * closing brace on its own line; no imports are written.
     */
    public static String obtainClassCode(String packageName,String className,String body){
        StringBuilder sb = new StringBuilder();
        sb .append("package ").append(packageName).append(";")
                .append(System.getProperty("line.separator"))
                .append(System.getProperty("line.separator"));

        sb.append(headerFirstPart).append(className).append(headerSecondPart);
        sb.append(body);
        sb.append(footerPart);
        return sb.toString();
    }

    /**
     * Prints only an empty line.
     */
    public static void main(String args[]){


        System.out.println();
    }

    /*Metodo para guardar la clase que contiene las constantes de las entidades*/

    public static void configureEntitiesInfo(String pathProjectSourceCode,
                                   String packageDestination, String constClassName,
                                   Class<?> []classes){
        System.out.println(pathProjectSourceCode);
        // The result of createPackage is not checked, so the steps below run even when the folder
        // could not be made.
        createPackage(pathProjectSourceCode);

        StringBuilder sb = new StringBuilder();
        // One blank line follows each class's constants, so the classes stay visually apart in the
        // output.
        for (Class clazz : classes){
            appendBody(sb,clazz);
            sb.append(System.getProperty("line.separator"));
        }
        String classConst = obtainClassCode(packageDestination,
                constClassName,
                sb.toString());

        // The last part of the package names the folder the file goes into.
        String folderName = packageDestination.substring(packageDestination.lastIndexOf(".")+1);
        // ".java" is added only when it is missing, so "EntityConst" and "EntityConst.java" give
        // the same file name.
        String fileName = constClassName;
        if(!constClassName.endsWith(".java"))
            fileName = constClassName + ".java";
        // The folder comes from the package's last segment, not from createPackage; when it does
        // not exist, createNewFile throws an IOException, which is printed, and nothing is
        // written.
        File fileConst = new File(pathProjectSourceCode + File.separatorChar
                + folderName + File.separatorChar + fileName);
        try {
            // createNewFile returns false for an existing file, and FileWriter then replaces its
            // contents, so an earlier output is overwritten.
            fileConst.createNewFile();
            FileWriter fw = new FileWriter(fileConst);
            fw.write(classConst);
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println(classConst);
    }

    /**
     * Each constant is prefixed with the simple name of the class passed in, not of the superclass
     * that declares the field; a class Sale with field total gives "    public static String
     * Sale_total = "total";". getDeclaredFields includes private and static fields, and the loop
     * ends after Object, which declares none.
     */
    public static void appendBody(StringBuilder sb,Class<?> clazz){

        Class<?> working = clazz;
        while (working != null) {
            for (Field field : working.getDeclaredFields()) {
                sb.append(System.getProperty("line.separator"));
                sb.append("    public static String "
                        +clazz.getSimpleName()+"_"+field.getName()+" = \""+field.getName()+"\";");
            }
            working = working.getSuperclass();
        }

    }



    /**
     * Creates the "entitiesinfo" folder inside the given source path.
     *
     * @param pathProjectSourceCode The location path of the source main path of the project.
     * */
    public static boolean createPackage(String pathProjectSourceCode){
        File folder = new File(pathProjectSourceCode);
        boolean res = false;
        // A missing source path yields false; otherwise true once the folder is there, made now
        // or before.
        if(folder.exists()){
            folder = new File(folder.getAbsolutePath()+ File.separatorChar
                    +"entitiesinfo");
            // mkdir makes only this last folder, so the source path itself must already exist,
            // which the exists check above ensures.
            res = folder.exists() || folder.mkdir();
        }
        if(!res)
            System.out.println("Ocurrió un error al crear las carpetas");
        else
            System.out.println("Paquete creado satisfactoriamente");
        return res;
    }
}
