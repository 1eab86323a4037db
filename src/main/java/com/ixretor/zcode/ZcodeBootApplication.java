package com.ixretor.zcode;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.stereotype.Controller;

/**
 * Spring Boot entry point; component scanning covers com.ixretor.zcode and all subpackages.
 */
@SpringBootApplication
@Controller
public class ZcodeBootApplication {

    public static void main(String[] args) {
        SpringApplication.run(ZcodeBootApplication.class, args);
    }

}
