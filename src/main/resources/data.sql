-- token settings read by JwtContext and SecurityInterceptor
INSERT INTO system_config_entity (type, name, config_value) VALUES ('auth', 'header', 'token');
INSERT INTO system_config_entity (type, name, config_value) VALUES ('auth', 'secretKey', 'apaYQXd5VFq5vXG75zScXB9CS4t1Fg+VQdg1YHmvLd6xM5qVazs1ojhl2tT/qbhBFI79rXTEQ/3L/0FCLybQRg==');
INSERT INTO system_config_entity (type, name, config_value) VALUES ('auth', 'expireTime', '86400000');
-- user admin, password admin123 (BCrypt)
INSERT INTO user_entity (user_name, password) VALUES ('admin', '$2a$10$X45CyBSZPT0dd18vnzYg6eDzQMl.0q0UwOWGhWKt5dIoR3HheAo3C');
