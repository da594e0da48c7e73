package at.letto.service.rest;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;

import org.glassfish.jersey.jackson.JacksonFeature;

public class RestClient {

    /** neuer JAX-RS-Client, JSON über Jackson (nicht MOXy) */
    public static Client getRestClient() {
        return ClientBuilder.newClient().register(JacksonFeature.class);
    }
}
