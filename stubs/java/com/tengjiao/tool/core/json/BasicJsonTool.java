// Stand-in for the outside library com.tengjiao (not served by any registry): see README, stubs/.
package com.tengjiao.tool.core.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tengjiao.tool.core.model.SystemException;

import java.util.Map;

public class BasicJsonTool {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Reads a JSON object; numbers stay Numbers.
     */
    public static Map<String, Object> parseMap(String json) {
        try {
            return MAPPER.readValue(json, new TypeReference<Map<String, Object>>() { });
        } catch (JsonProcessingException e) {
            throw new SystemException(e);
        }
    }
}
