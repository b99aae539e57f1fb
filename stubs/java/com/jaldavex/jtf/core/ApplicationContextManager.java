/*
 * Stand-in for the host's context manager (the host itself can't be had). It loads an extension's
 * Spring context, "<extension>/context.xml" on the class path, under a parent context that holds
 * the host's dataSource, then calls init() on the context's DefaultModuleReference beans. The
 * settings come from hote.properties; a system property of the same name overrides each one.
 */
package com.jaldavex.jtf.core;

import com.ixtevo.usinesite.reference.impl.DefaultModuleReference;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public final class ApplicationContextManager {

    private static final Properties REGLAGES = lireProprietes("hote.properties");

    private static final Map<String, ApplicationContext> CONTEXTES = new HashMap<>();

    private static GenericApplicationContext contexteHote;

    private ApplicationContextManager() {
    }

    /**
     * Returns null when the extension's context has no bean of that id.
     */
    public static synchronized <T> T getBean(String idExtension, String idBean, Class<T> type) {
        ApplicationContext contexte = CONTEXTES.get(idExtension);
        if (contexte == null) {
            getDataSource();
            contexte = new ClassPathXmlApplicationContext(new String[] {idExtension + "/context.xml"}, contexteHote);
            // Registered before init(), which may look up the extension's own beans.
            CONTEXTES.put(idExtension, contexte);
            contexte.getBeansOfType(DefaultModuleReference.class).values().forEach(DefaultModuleReference::init);
        }
        return contexte.containsBean(idBean) ? contexte.getBean(idBean, type) : null;
    }

    public static synchronized DataSource getDataSource() {
        if (contexteHote == null) {
            contexteHote = new GenericApplicationContext();
            contexteHote.getBeanFactory().registerSingleton("dataSource", new DriverManagerDataSource(getReglage("jdbc.url"), getReglage("jdbc.user"), getReglage("jdbc.password")));
            contexteHote.refresh();
        }
        return contexteHote.getBean("dataSource", DataSource.class);
    }

    public static String getReglage(String cle) {
        return System.getProperty(cle, REGLAGES.getProperty(cle, ""));
    }

    /**
     * Reads a UTF-8 properties file from the class path.
     */
    public static Properties lireProprietes(String ressource) {
        Properties proprietes = new Properties();
        try (InputStream flux = ApplicationContextManager.class.getClassLoader().getResourceAsStream(ressource)) {
            proprietes.load(new InputStreamReader(flux, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return proprietes;
    }
}
