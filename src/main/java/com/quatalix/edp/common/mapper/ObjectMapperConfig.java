package com.quatalix.edp.common.mapper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

public class ObjectMapperConfig {
    /**
     * Mapper that reads YAML; keys bind to the target's field names.
     */
    public static ObjectMapper yamlObjectMapper() {
        return new ObjectMapper(new YAMLFactory());
    }
}
